/*
 * Bundles one required appraisal with nullable goals, a mode string and the can_self and
 * can_review flags read from JSON.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class AppraisalBundleData(
    val appraisal:     AppraisalDetail,
    val goals:         List<AppraisalGoal>?,
    val mode:          String?,
    @SerializedName("can_self")
    val canSelf:       Boolean?,
    @SerializedName("can_review")
    val canReview:     Boolean?
)
