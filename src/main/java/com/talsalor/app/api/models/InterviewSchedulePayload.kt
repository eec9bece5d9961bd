/*
 * Gson model for scheduling an interview; its three string fields are required, and round_no alone
 * is optional, defaulting to null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InterviewSchedulePayload(
    @SerializedName("interview_type") val interviewType: String,
    @SerializedName("scheduled_at") val scheduledAt: String,
    @SerializedName("interviewer_name") val interviewerName: String,
    @SerializedName("round_no") val roundNo: Int? = null,
)
