package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Admin leave-application list row */
data class AdminLeaveRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("leave_type_id") val leaveTypeId: Int,
    @SerializedName("leave_code") val leaveCode: String?,
    @SerializedName("leave_name") val leaveName: String?,
    @SerializedName("is_paid") val isPaid: Int?,
    @SerializedName("from_date") val fromDate: String?,
    @SerializedName("to_date") val toDate: String?,
    @SerializedName("total_days") val totalDays: Double?,
    val reason: String?,
    val status: String?,
    @SerializedName("approved_at") val approvedAt: String?,
)
