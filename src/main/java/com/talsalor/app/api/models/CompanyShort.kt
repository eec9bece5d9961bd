/*
 * A smaller company summary parsed by Gson; its end date comes from the key ends_at, unlike
 * sub_ends_at in CompanyRow.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CompanyShort(
    val id: Int,
    @SerializedName("company_name") val name: String?,
    @SerializedName("subscription_status") val subscriptionStatus: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("ends_at") val endsAt: String?
)
