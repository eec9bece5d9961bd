/*
 * Holds a final rating, a recommendation and two nullable fields; Gson writes three of them under
 * snake_case keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class FinalizePayload(
    @SerializedName("final_rating")  val finalRating:    String,
    val recommendation:              String,
    @SerializedName("increment_pct") val incrementPct:   String?,
    @SerializedName("hr_comments")   val hrComments:     String?
)
