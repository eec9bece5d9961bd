/*
 * Describes one attendance record from the API, with Gson mapping each snake_case JSON key onto a
 * camelCase property.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class AdminAttendanceRow(
    val id: Long,
    @SerializedName("employee_id")      val employeeId: Int,
    @SerializedName("employee_code")    val employeeCode: String?,
    @SerializedName("employee_name")    val employeeName: String?,
    @SerializedName("attendance_date")  val date: String?,
    @SerializedName("time_in")          val timeIn: String?,
    @SerializedName("time_out")         val timeOut: String?,
    @SerializedName("attendance_status") val status: String?,
    @SerializedName("approval_status")  val approvalStatus: String?,
    @SerializedName("capture_method")   val captureMethod: String?,
    @SerializedName("late_minutes")     val lateMinutes: Int?,
    @SerializedName("late_sanctioned")  val lateSanctioned: Int?,
    @SerializedName("working_hours")    val workingHours: Double?,
    @SerializedName("overtime_hours")   val overtimeHours: Double?,
    @SerializedName("geo_fence_status") val geoFenceStatus: String?,
    @SerializedName("created_by")       val createdBy: Int?,
)
