/*
 * Employee details parsed by Gson from snake_case keys; id is the only non-null field, and both
 * dates are kept as raw strings rather than parsed date types.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LetterEmployee(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    val status: String?,
    @SerializedName("date_of_joining") val dateOfJoining: String?,
    @SerializedName("date_of_leaving") val dateOfLeaving: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("company_name") val companyName: String?
)
