/*
 * Holds one employee's pay figures in a payroll listing, keyed by employeeId.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PayrollDetailRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    val gross: Double?,
    @SerializedName("net_salary") val netSalary: Double?,
    @SerializedName("total_deduction") val totalDeduction: Double?,
    @SerializedName("alert_note") val alertNote: String?,
)
