/*
 * One employee's salary entry, decoded by Gson from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * grossSalary is read as sent, not summed from the parts here, and effectiveFrom stays an unparsed
 * string.
 */
data class EmployeeSalaryRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("effective_from") val effectiveFrom: String,
    val basic: Double,
    val hra: Double,
    val conveyance: Double,
    @SerializedName("special_allowance") val specialAllowance: Double?,
    @SerializedName("medical_allowance") val medicalAllowance: Double?,
    @SerializedName("other_allowance") val otherAllowance: Double?,
    @SerializedName("gross_salary") val grossSalary: Double
)
