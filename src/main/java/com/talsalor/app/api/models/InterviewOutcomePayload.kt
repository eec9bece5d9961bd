/*
 * Interview outcome for Gson; outcome_status is non-null, and the other three fields are nullable.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InterviewOutcomePayload(
    @SerializedName("outcome_status") val outcomeStatus: String,
    val rating: Int?,
    val feedback: String?,
    val recommendation: String?,
)
