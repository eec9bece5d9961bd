/*
 * Holds one payroll report row decoded by Gson: the employee's identity, each earnings part, each
 * deduction part, the totals, paid days and an alert note. SerializedName maps snake_case JSON
 * keys to shorter property names, and unannotated fields such as basic, hra, gross and tds match
 * their keys by name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so readers must handle absent values.
 */
data class PayrollReportRow(
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String?,
    val basic: Double?, val hra: Double?, val conveyance: Double?,
    @SerializedName("special_allowance") val special: Double?,
    @SerializedName("medical_allowance") val medical: Double?,
    @SerializedName("other_allowance") val other: Double?,
    @SerializedName("overtime_amount") val overtimeAmount: Double?,
    val gross: Double?,
    @SerializedName("pf_employee") val pfEmployee: Double?,
    @SerializedName("esic_employee") val esicEmployee: Double?,
    @SerializedName("professional_tax") val pt: Double?,
    val tds: Double?,
    @SerializedName("loan_recovery") val loanRecovery: Double?,
    @SerializedName("advance_recovery") val advanceRecovery: Double?,
    @SerializedName("other_deductions") val otherDeductions: Double?,
    @SerializedName("total_deduction") val totalDeduction: Double?,
    @SerializedName("net_salary") val netSalary: Double?,
    @SerializedName("paid_days") val paidDays: Double?,
    @SerializedName("alert_note") val alertNote: String?
)
