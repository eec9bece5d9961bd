/*
 * Holds one interview round for a candidate, as read from JSON by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * scheduledAt stays an unparsed string, and any field other than id may be null.
 */
data class CandidateInterview(
    val id: Int,
    @SerializedName("round_no")        val roundNo: Int?,
    @SerializedName("interview_type")  val interviewType: String?,
    @SerializedName("scheduled_at")    val scheduledAt: String?,
    @SerializedName("interviewer_name") val interviewerName: String?,
    val status: String?,
    val rating: Int?,
    val feedback: String?,
    val recommendation: String?
)
