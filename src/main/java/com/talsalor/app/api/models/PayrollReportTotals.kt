/*
 * Carries nullable report-wide gross, deduction and net totals from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PayrollReportTotals(
    val gross: Double?,
    @SerializedName("total_deduction") val totalDeduction: Double?,
    @SerializedName("net_salary") val netSalary: Double?
)
