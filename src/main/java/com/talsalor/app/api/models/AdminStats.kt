/*
 * Holds aggregate company, employee, user and subscription figures, with Gson reading each field
 * from the snake_case JSON key named in its annotation.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to zero, so Kotlin callers may omit any argument.
 */
data class AdminStats(
    @SerializedName("active_companies") val activeCompanies:    Int?    = 0,
    @SerializedName("trial_companies") val trialCompanies:      Int?    = 0,
    @SerializedName("suspended_companies") val suspendedCompanies: Int? = 0,
    @SerializedName("total_employees") val totalEmployees:      Int?    = 0,
    @SerializedName("total_users") val totalUsers:           Int?    = 0,
    @SerializedName("active_subs") val activeSubs:           Int?    = 0,
    @SerializedName("mrr_estimate") val mrrEstimate:          Double? = 0.0
)
