/*
 * Gson renames only title and type; weightage is a non-null Int, while description and target may
 * be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class GoalSavePayload(
    @SerializedName("goal_title") val goalTitle: String,
    @SerializedName("goal_type") val goalType: String,
    val description: String?,
    val weightage: Int,
    val target: String?
)
