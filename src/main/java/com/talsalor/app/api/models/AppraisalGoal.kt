/*
 * Holds one appraisal goal as Gson reads it, taking self and manager ratings and comments from
 * keys prefixed r_.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Weightage arrives as a number, while ratings stay strings.
 */
data class AppraisalGoal(
    val id: Int,
    @SerializedName("goal_title")    val goalTitle: String?,
    @SerializedName("goal_type")     val goalType: String?,
    val description: String?,
    val weightage: Int?,
    val target: String?,
    @SerializedName("r_self")        val selfRating: String?,
    @SerializedName("r_self_comment") val selfComment: String?,
    @SerializedName("r_manager")     val managerRating: String?,
    @SerializedName("r_manager_comment") val managerComment: String?,
)
