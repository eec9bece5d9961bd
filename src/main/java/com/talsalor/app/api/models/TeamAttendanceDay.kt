/*
 * Holds one day of attendance as read by Gson. Snake_case JSON keys map to camelCase properties,
 * and only remarks keeps its own name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a partial day still parses.
 */
data class TeamAttendanceDay(
    @SerializedName("attendance_date") val attendanceDate: String?,
    @SerializedName("attendance_status") val attendanceStatus: String?,
    @SerializedName("time_in") val timeIn: String?,
    @SerializedName("time_out") val timeOut: String?,
    @SerializedName("late_minutes") val lateMinutes: Int?,
    @SerializedName("early_minutes") val earlyMinutes: Int?,
    @SerializedName("working_hours") val workingHours: Double?,
    @SerializedName("overtime_hours") val overtimeHours: Double?,
    val remarks: String?
)
