/*
 * Request body that Gson serializes to assign a plan to a company, with camelCase properties bound
 * to snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only companyId and planId are required; billingCycle falls back to "monthly".
 */
data class AssignSubscriptionPayload(
    @SerializedName("company_id") val companyId: Int,
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("billing_cycle") val billingCycle: String = "monthly",
    @SerializedName("started_at") val startedAt: String? = null,
    @SerializedName("ends_at") val endsAt: String? = null,
    val notes: String? = null,
)
