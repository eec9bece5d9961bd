/*
 * Carries a leave type's annual quota and the amount used this year, parsed from JSON by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * isPaid stays an integer rather than a Boolean.
 */
data class TeamLeaveTypeUsage(
    val id: Int,
    @SerializedName("leave_code") val leaveCode: String?,
    @SerializedName("leave_name") val leaveName: String?,
    @SerializedName("annual_quota") val annualQuota: Double?,
    @SerializedName("is_paid") val isPaid: Int?,
    @SerializedName("used_this_year") val usedThisYear: Double?
)
