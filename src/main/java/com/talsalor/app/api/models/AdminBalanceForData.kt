/*
 * Holds one employee's leave types, used amounts and applications for a single year.
 */
package com.talsalor.app.api.models

data class AdminBalanceForData(
    val employee: LeaveEmployeeInfo,
    val year: Int,
    val types: List<LeaveTypeInfo>,
    val used: Map<String, Double>?,
    val applications: List<AdminLeaveRow>,
)
