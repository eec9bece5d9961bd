/*
 * One employee's row in a TDS register listing, mapping snake_case JSON keys onto nullable fields
 * for Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so callers must handle missing amounts, status or declaration
 * flags before formatting or summing them.
 */
data class TdsRegisterRow(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("pan_number") val panNumber: String?,
    val regime: String?,
    val status: String?,
    @SerializedName("has_declaration") val hasDeclaration: Boolean?,
    @SerializedName("annual_gross") val annualGross: Double?,
    @SerializedName("gross_source") val grossSource: String?,
    @SerializedName("computed_annual_tax") val computedAnnualTax: Double?,
    @SerializedName("monthly_tds") val monthlyTds: Double?,
    @SerializedName("ytd_tds") val ytdTds: Double?,
    val balance: Double?
)
