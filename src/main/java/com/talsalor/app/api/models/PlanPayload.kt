/*
 * Carries plan fields under snake_case JSON names set by SerializedName; only planCode and
 * planName have to be passed to the constructor.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * When a constructor call omits them, the limits and prices default to zero, description and
 * featuresJson to null, and status to active.
 */
data class PlanPayload(
    @SerializedName("plan_code") val planCode: String,
    @SerializedName("plan_name") val planName: String,
    val description: String? = null,
    @SerializedName("max_employees") val maxEmployees: Int? = 0,
    @SerializedName("max_sites") val maxSites: Int? = 0,
    @SerializedName("max_branches") val maxBranches: Int? = 0,
    @SerializedName("price_monthly") val priceMonthly: Double? = 0.0,
    @SerializedName("price_yearly") val priceYearly: Double? = 0.0,
    @SerializedName("features_json") val featuresJson: String? = null,
    val status: String? = "active",
)
