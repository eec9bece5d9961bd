/*
 * Holds a tax computation breakdown decoded from JSON by Gson, which maps snake_case keys to the
 * camelCase properties named in each @SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null. The
 * properties regime, sec24b, cess and notes have no annotation, so they match keys spelled exactly
 * like the property names. The rows in viaRows and slabRows stay untyped maps, and Gson by default
 * reads any JSON number inside them as a Double, so callers must cast row values.
 */
data class TaxBreakdown(
    val regime: String?,
    @SerializedName("gross_annual") val grossAnnual: Double?,
    @SerializedName("previous_employer_income") val previousEmployerIncome: Double?,
    @SerializedName("hra_exemption") val hraExemption: Double?,
    @SerializedName("standard_deduction") val standardDeduction: Double?,
    @SerializedName("salary_income") val salaryIncome: Double?,
    val sec24b: Double?,
    @SerializedName("gross_total_income") val grossTotalIncome: Double?,
    @SerializedName("via_rows") val viaRows: List<Map<String, Any?>>?,
    @SerializedName("via_total") val viaTotal: Double?,
    @SerializedName("taxable_income") val taxableIncome: Double?,
    @SerializedName("slab_rows") val slabRows: List<Map<String, Any?>>?,
    @SerializedName("tax_before_rebate") val taxBeforeRebate: Double?,
    @SerializedName("rebate_87a") val rebate87a: Double?,
    @SerializedName("tax_after_rebate") val taxAfterRebate: Double?,
    val cess: Double?,
    @SerializedName("total_tax") val totalTax: Double?,
    @SerializedName("previous_employer_tds") val previousEmployerTds: Double?,
    @SerializedName("ytd_tds") val ytdTds: Double?,
    @SerializedName("balance_tax") val balanceTax: Double?,
    @SerializedName("months_remaining") val monthsRemaining: Int?,
    @SerializedName("monthly_tds") val monthlyTds: Double?,
    val notes: List<String>?
)
