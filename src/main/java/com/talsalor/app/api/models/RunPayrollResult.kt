/*
 * A Gson target for a payroll run's summary, keyed by payroll_id and carrying the month, year and
 * payslip count.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * The gross, deduction and net totals are Doubles, so they carry binary floating-point rounding.
 */
data class RunPayrollResult(
    @SerializedName("payroll_id") val payrollId: Int,
    val month: Int,
    val year: Int,
    @SerializedName("payslip_count") val payslipCount: Int,
    @SerializedName("total_gross") val totalGross: Double,
    @SerializedName("total_deduction") val totalDeduction: Double,
    @SerializedName("total_net") val totalNet: Double
)
