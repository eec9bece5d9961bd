package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Employee who has not yet acknowledged a policy. */
data class PolicyPendingEmployee(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("department_id") val departmentId: Int?,
    @SerializedName("designation_id") val designationId: Int?,
)
