/*
 * Holds one employee's declaration data for a financial year as parsed by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Salary and actuals are untyped maps, so readers cast values themselves.
 */
data class TdsDeclarationData(
    val fy: Int,
    @SerializedName("fy_label")  val fyLabel: String?,
    val employee: TdsEmployeeLite,
    val declaration: TaxDeclaration?,
    val salary: Map<String, Any?>?,
    val actuals: Map<String, Any?>?,
    val breakdown: TaxBreakdown?,
    @SerializedName("can_edit") val canEdit: Boolean?
)
