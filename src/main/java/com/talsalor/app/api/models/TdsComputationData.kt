/*
 * Carries an employee's declaration, breakdown and monthly rows for year fy, as Gson parses them
 * from JSON.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TdsComputationData(
    val fy: Int,
    @SerializedName("fy_label") val fyLabel: String?,
    val employee: TdsEmployeeLite,
    val declaration: TaxDeclaration?,
    val breakdown: TaxBreakdown?,
    val monthly: List<TdsMonthlyRow>?
)
