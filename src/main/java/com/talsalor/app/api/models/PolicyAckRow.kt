package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** An employee's acknowledgement of a policy. */
data class PolicyAckRow(
    val id: Int,
    @SerializedName("policy_id") val policyId: Int,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("acknowledged_at") val acknowledgedAt: String?,
)
