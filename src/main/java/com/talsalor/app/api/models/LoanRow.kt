/*
 * Holds a loan record tied to an employee by employeeId; Gson fills snake_case keys, and every
 * field except id and employeeId may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LoanRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("loan_type") val loanType: String?,
    val principal: Double?,
    @SerializedName("monthly_emi") val monthlyEmi: Double?,
    val balance: Double?,
    @SerializedName("started_on") val startedOn: String?,
    val status: String?,
    val notes: String?
)
