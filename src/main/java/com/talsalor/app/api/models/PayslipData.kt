/*
 * Wraps one full payslip found under the JSON key payslip.
 */
package com.talsalor.app.api.models

data class PayslipData(val payslip: PayslipFull)
