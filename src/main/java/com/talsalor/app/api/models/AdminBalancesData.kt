/*
 * Holds leave types and employees for one year, plus an optional nested used-amount map.
 */
package com.talsalor.app.api.models

data class AdminBalancesData(
    val year: Int,
    val types: List<LeaveTypeInfo>,
    val employees: List<LeaveEmployeeInfo>,
    val used: Map<String, Map<String, Double>>?,
)
