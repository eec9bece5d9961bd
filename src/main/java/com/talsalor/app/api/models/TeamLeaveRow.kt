/*
 * Describes one team member's leave request as Gson reads it from JSON, with @SerializedName
 * linking each snake_case key to its camelCase property.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * isPaid is kept as an Int rather than a Boolean, and totalDays is a Double, so a fractional day
 * count fits. Status and both sets of remarks stay free text.
 */
data class TeamLeaveRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int?,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("leave_code") val leaveCode: String?,
    @SerializedName("leave_name") val leaveName: String?,
    @SerializedName("is_paid") val isPaid: Int?,
    @SerializedName("from_date") val fromDate: String?,
    @SerializedName("to_date") val toDate: String?,
    @SerializedName("total_days") val totalDays: Double?,
    val reason: String?,
    val status: String?,
    @SerializedName("supervisor_remarks") val supervisorRemarks: String?,
    @SerializedName("admin_remarks") val adminRemarks: String?,
    @SerializedName("created_at") val createdAt: String?
)
