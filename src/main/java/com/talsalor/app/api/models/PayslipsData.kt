/*
 * Wraps the JSON list under payslips as Payslip summaries.
 */
package com.talsalor.app.api.models

data class PayslipsData(val payslips: List<Payslip>)
