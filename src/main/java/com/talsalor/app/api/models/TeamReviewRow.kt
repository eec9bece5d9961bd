package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** One appraisal in the team review queue. */
data class TeamReviewRow(
    val id: Int,
    val status: String?,
    @SerializedName("self_rating") val selfRating: String?,
    @SerializedName("self_submitted_at") val selfSubmittedAt: String?,
    @SerializedName("cycle_name") val cycleName: String?,
    @SerializedName("manager_review_due") val managerReviewDue: String?,
    @SerializedName("cycle_status") val cycleStatus: String?,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("designation_name") val designationName: String?,
)
