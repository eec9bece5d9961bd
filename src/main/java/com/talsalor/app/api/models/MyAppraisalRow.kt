/*
 * Holds one appraisal row decoded by Gson, with @SerializedName mapping each snake_case JSON key
 * to a camelCase property. Only id is non-null, and every other field is a nullable String.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Ratings and timestamps arrive as raw strings, so callers must parse them and handle null for any
 * key the JSON omits.
 */
data class MyAppraisalRow(
    val id: Int,
    val status: String?,
    @SerializedName("self_rating")
    val selfRating: String?,
    @SerializedName("manager_rating")
    val managerRating: String?,
    @SerializedName("final_rating")
    val finalRating: String?,
    val recommendation: String?,
    @SerializedName("self_submitted_at")
    val selfSubmittedAt: String?,
    @SerializedName("manager_submitted_at")
    val managerSubmittedAt: String?,
    @SerializedName("cycle_name")
    val cycleName: String?,
    @SerializedName("period_from")
    val periodFrom: String?,
    @SerializedName("period_to")
    val periodTo: String?,
    @SerializedName("self_appraisal_due")
    val selfAppraisalDue: String?,
    @SerializedName("cycle_status")
    val cycleStatus: String?,
    @SerializedName("manager_name")
    val managerName: String?
)
