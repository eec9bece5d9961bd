/*
 * Describes one subscription by ID, company, plan and end date; only id is non-null, and endsAt
 * stays a raw string.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ExpiringSubscription(
    val id: Int,
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("ends_at") val endsAt: String?,
    @SerializedName("plan_name") val planName: String?,
)
