/*
 * Models one company row as Gson reads it from JSON; each @SerializedName maps a snake_case key,
 * such as company_name, to its Kotlin property, here name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, and timestamps like trial_ends_at stay raw strings, so
 * callers parse dates and handle absent counts themselves.
 */
data class CompanyRow(
    val id: Int,
    @SerializedName("company_name") val name: String?,
    @SerializedName("legal_name") val legalName: String?,
    val slug: String?,
    @SerializedName("subscription_status") val subscriptionStatus: String?,
    val status: String?,
    @SerializedName("trial_ends_at") val trialEndsAt: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("gst_number") val gstNumber: String?,
    @SerializedName("pan_number") val panNumber: String?,
    val email: String?,
    val mobile: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("plan_code") val planCode: String?,
    @SerializedName("sub_ends_at") val subEndsAt: String?,
    @SerializedName("employees_count") val employeesCount: Int?,
    @SerializedName("sites_count") val sitesCount: Int?
)
