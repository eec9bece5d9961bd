/*
 * Gson reads the reply into fields that are all nullable, so a missing JSON key simply leaves
 * null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TdsSaveResult(
    val id: Int?,
    val breakdown: TaxBreakdown?,
    @SerializedName("annual_tax") val annualTax: Double?,
    @SerializedName("monthly_tds") val monthlyTds: Double?
)
