/*
 * Gson-mapped plan record with an id, the same snake_case fields as PlanPayload, and an
 * active_subs count.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so callers must handle missing values; activeSubs defaults to
 * zero only when a constructor call omits it.
 */
data class PlanRow(
    val id: Int,
    @SerializedName("plan_code") val planCode: String?,
    @SerializedName("plan_name") val planName: String?,
    val description: String?,
    @SerializedName("max_employees") val maxEmployees: Int?,
    @SerializedName("max_sites") val maxSites: Int?,
    @SerializedName("max_branches") val maxBranches: Int?,
    @SerializedName("price_monthly") val priceMonthly: Double?,
    @SerializedName("price_yearly") val priceYearly: Double?,
    @SerializedName("features_json") val featuresJson: String?,
    val status: String?,
    @SerializedName("active_subs") val activeSubs: Int? = 0,
)
