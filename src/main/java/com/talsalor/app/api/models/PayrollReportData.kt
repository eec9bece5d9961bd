/*
 * Groups one month's payroll report rows with totals, which may be null.
 */
package com.talsalor.app.api.models

data class PayrollReportData(val month: Int, val year: Int, val rows: List<PayrollReportRow>,
    val totals: PayrollReportTotals?)
