/*
 * Hours Gson reads from a punch-out reply; either value may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PunchOutData(
    @SerializedName("working_hours") val workingHours: Double?,
    @SerializedName("overtime_hours") val overtimeHours: Double?
)
