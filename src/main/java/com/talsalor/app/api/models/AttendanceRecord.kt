/*
 * Holds one attendance record that Gson parses from JSON, with snake_case keys such as
 * attendance_date mapped onto shorter camelCase property names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle absent values.
 */
data class AttendanceRecord(
    val id: Long?,
    @SerializedName("attendance_date") val date: String?,
    @SerializedName("time_in") val timeIn: String?,
    @SerializedName("time_out") val timeOut: String?,
    @SerializedName("attendance_status") val status: String?,
    @SerializedName("working_hours") val workingHours: Double?,
    @SerializedName("overtime_hours") val overtimeHours: Double?,
    @SerializedName("geo_fence_status") val geoFenceStatus: String?,
    @SerializedName("late_minutes") val lateMinutes: Int?
)
