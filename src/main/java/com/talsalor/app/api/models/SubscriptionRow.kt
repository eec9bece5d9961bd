/*
 * Describes one subscription record read from JSON. Besides its own fields, it carries the plan's
 * name and code and the company's name and status.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id, companyId and planId are declared non-null, and every other field may be null. Gson
 * maps the snake_case keys onto these properties.
 */
data class SubscriptionRow(
    val id: Int,
    @SerializedName("company_id") val companyId: Int,
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("plan_code") val planCode: String?,
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("company_status") val companyStatus: String?,
    @SerializedName("started_at") val startedAt: String?,
    @SerializedName("ends_at") val endsAt: String?,
    @SerializedName("billing_cycle") val billingCycle: String?,
    val amount: Double?,
    val status: String?,
    val notes: String?,
)
