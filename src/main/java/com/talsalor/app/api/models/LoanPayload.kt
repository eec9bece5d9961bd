/*
 * Describes a loan for Gson, which maps loanType, monthlyEmi and startedOn to snake_case keys;
 * only principal and monthlyEmi need values, and status defaults to active.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LoanPayload(
    @SerializedName("loan_type") val loanType: String = "general",
    val principal: Double,
    @SerializedName("monthly_emi") val monthlyEmi: Double,
    @SerializedName("started_on") val startedOn: String? = null,
    val status: String = "active",
    val notes: String? = null,
    val balance: Double? = null
)
