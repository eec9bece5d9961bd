/*
 * Carries a cycle name and its period bounds as required strings, plus two optional due dates,
 * each under a snake_case key.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CycleSavePayload(
    @SerializedName("cycle_name")        val cycleName: String,
    @SerializedName("period_from")       val periodFrom: String,
    @SerializedName("period_to")         val periodTo: String,
    @SerializedName("self_appraisal_due") val selfAppraisalDue: String?,
    @SerializedName("manager_review_due") val managerReviewDue: String?
)
