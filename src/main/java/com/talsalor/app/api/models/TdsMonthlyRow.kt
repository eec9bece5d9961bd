/*
 * One month's gross pay and TDS deduction, parsed from JSON by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TdsMonthlyRow(
    val month: Int?,
    val year: Int?,
    val gross: Double?,
    @SerializedName("tds_deduction") val tdsDeduction: Double?
)
