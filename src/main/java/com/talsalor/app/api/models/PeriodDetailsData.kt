/*
 * Pairs a payroll period with its detail rows; neither is declared nullable.
 */
package com.talsalor.app.api.models

data class PeriodDetailsData(val period: PayrollPeriod, val details: List<PayrollDetailRow>)
