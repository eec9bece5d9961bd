/*
 * Groups one full employee record with an optional salary row and an optional managers list.
 */
package com.talsalor.app.api.models

data class EmployeeData(
    val employee: EmployeeFull,
    val salary: EmployeeSalaryRow?,
    val managers: List<EmployeeManager>? = null,
)
