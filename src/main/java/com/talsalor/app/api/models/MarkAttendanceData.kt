/*
 * Holds the result of marking attendance, which Gson reads from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle missing values.
 */
data class MarkAttendanceData(
    @SerializedName("attendance_id")  val attendanceId: Long?,
    @SerializedName("time_in")        val timeIn: String?,
    @SerializedName("geo_fence_status") val geoFenceStatus: String?,
    @SerializedName("late_minutes")   val lateMinutes: Int?,
    val status: String? = null,
    val message: String? = null
)
