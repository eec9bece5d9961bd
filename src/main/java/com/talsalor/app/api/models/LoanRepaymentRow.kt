/*
 * Holds one loan repayment read by Gson; loanId ties it to a loan, and amount, date, month and
 * year may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LoanRepaymentRow(
    val id: Int,
    @SerializedName("loan_id") val loanId: Int,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("repaid_on") val repaidOn: String?,
    val month: Int?,
    val year: Int?
)
