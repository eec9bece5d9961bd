/*
 * Wraps the list of employee salary rows that make up one history.
 */
package com.talsalor.app.api.models

data class SalaryHistoryData(
    val history: List<EmployeeSalaryRow>
)
