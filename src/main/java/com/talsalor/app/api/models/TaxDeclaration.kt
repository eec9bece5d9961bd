/*
 * Holds one employee's tax declaration for a financial year, as Gson maps it from JSON. Snake_case
 * keys are bound through SerializedName and the other keys by property name. Every field is
 * nullable, so a key missing from the payload arrives as null, and callers must supply their own
 * defaults.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * metroCity and proofsSubmitted arrive as Int rather than Boolean, and lastComputedAt stays an
 * unparsed String.
 */
data class TaxDeclaration(
    val id: Int?,
    @SerializedName("fy_year") val fyYear: Int?,
    val regime: String?,
    val status: String?,
    @SerializedName("declared_annual_gross") val declaredAnnualGross: Double?,
    @SerializedName("rent_paid_monthly") val rentPaidMonthly: Double?,
    @SerializedName("metro_city") val metroCity: Int?,
    @SerializedName("landlord_pan") val landlordPan: String?,
    @SerializedName("home_loan_interest") val homeLoanInterest: Double?,
    @SerializedName("deductions_80c") val deductions80c: Double?,
    @SerializedName("deductions_80ccd1b") val deductions80ccd1b: Double?,
    @SerializedName("deductions_80d") val deductions80d: Double?,
    @SerializedName("deductions_80tta") val deductions80tta: Double?,
    @SerializedName("deductions_other") val deductionsOther: Double?,
    @SerializedName("previous_employer_income") val previousEmployerIncome: Double?,
    @SerializedName("previous_employer_tds") val previousEmployerTds: Double?,
    @SerializedName("proofs_submitted") val proofsSubmitted: Int?,
    @SerializedName("computed_annual_tax") val computedAnnualTax: Double?,
    @SerializedName("monthly_tds") val monthlyTds: Double?,
    @SerializedName("last_computed_at") val lastComputedAt: String?,
    val notes: String?
)
