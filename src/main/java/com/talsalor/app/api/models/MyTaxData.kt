/*
 * Holds Gson-decoded data for one fy: its label, the fy_years list, employee, declaration, monthly
 * rows and ytd totals. Only fy is non-null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class MyTaxData(
    val fy: Int,
    @SerializedName("fy_label")
    val fyLabel: String?,
    @SerializedName("fy_years")
    val fyYears: List<Int>?,
    val employee: TdsEmployeeLite?,
    val declaration: TaxDeclaration?,
    val monthly: List<TdsMonthlyRow>?,
    @SerializedName("ytd_gross")
    val ytdGross: Double?,
    @SerializedName("ytd_tds")
    val ytdTds: Double?
)
