/*
 * Holds a self-appraisal submission: an overall rating, optional comments and the per-goal
 * ratings.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class SelfSubmitPayload(
    @SerializedName("self_rating")   val selfRating:   String,
    @SerializedName("self_comments") val selfComments: String?,
    val goals: List<GoalRatingPayload>
)
