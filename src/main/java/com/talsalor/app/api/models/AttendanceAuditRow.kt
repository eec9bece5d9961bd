/*
 * One entry of AttendanceAuditData.rows as Gson reads it from snake_case JSON. Besides the
 * attendance fields, it carries the employee's code and name, plus the name and role of the users
 * behind the Int ids createdBy and approvedBy. Every field except id is nullable, so a missing key
 * leaves it null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key attendance_status binds to the shorter property name status, not attendanceStatus.
 */
data class AttendanceAuditRow(
    val id: Long,
    @SerializedName("attendance_date") val attendanceDate: String?,
    @SerializedName("attendance_status") val status: String?,
    @SerializedName("capture_method") val captureMethod: String?,
    @SerializedName("created_by") val createdBy: Int?,
    @SerializedName("approved_by") val approvedBy: Int?,
    @SerializedName("approved_at") val approvedAt: String?,
    @SerializedName("late_sanctioned") val lateSanctioned: Int?,
    @SerializedName("late_minutes") val lateMinutes: Int?,
    val remarks: String?,
    @SerializedName("created_at") val createdAt: String?,

    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("created_by_name") val createdByName: String?,
    @SerializedName("created_by_role") val createdByRole: String?,
    @SerializedName("approved_by_name") val approvedByName: String?,
    @SerializedName("approved_by_role") val approvedByRole: String?
)
