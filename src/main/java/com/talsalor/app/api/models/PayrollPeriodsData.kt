/*
 * Wraps a list of payroll periods under a periods JSON key.
 */
package com.talsalor.app.api.models

data class PayrollPeriodsData(val periods: List<PayrollPeriod>)
