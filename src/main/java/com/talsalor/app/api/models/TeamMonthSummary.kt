/*
 * Holds day counts for one month by kind (present, half, absent, leave, od and late), each an
 * optional integer mapped by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TeamMonthSummary(
    @SerializedName("present_days") val presentDays: Int?,
    @SerializedName("half_days") val halfDays: Int?,
    @SerializedName("absent_days") val absentDays: Int?,
    @SerializedName("leave_days") val leaveDays: Int?,
    @SerializedName("od_days") val odDays: Int?,
    @SerializedName("late_days") val lateDays: Int?
)
