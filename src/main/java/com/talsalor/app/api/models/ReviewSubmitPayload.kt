/*
 * A Gson body for a manager's review: rating, recommendation, optional comments and a list of
 * GoalRatingPayload entries.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ReviewSubmitPayload(
    @SerializedName("manager_rating")    val managerRating: String,
    val recommendation: String,
    @SerializedName("manager_comments")  val managerComments: String?,
    val goals: List<GoalRatingPayload>
)
