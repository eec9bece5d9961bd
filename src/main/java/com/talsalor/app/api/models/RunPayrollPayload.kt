/*
 * A Gson body naming the month and year of a payroll run.
 */
package com.talsalor.app.api.models

data class RunPayrollPayload(val month: Int, val year: Int)
