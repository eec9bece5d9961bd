/*
 * Describes one manager's identity and placement (code, name, designation, department and
 * company), mapped from snake_case JSON keys by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TeamManager(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("company_name") val companyName: String?
)
