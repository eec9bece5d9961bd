/*
 * Gson decodes the mine and team_reviews lists from one object; either may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class MyAppraisalsData(
    val mine: List<MyAppraisalRow>?,
    @SerializedName("team_reviews")
    val teamReviews: List<TeamReviewRow>?
)
