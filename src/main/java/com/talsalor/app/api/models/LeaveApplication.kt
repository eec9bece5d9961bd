/*
 * Holds one leave request decoded from JSON, with SerializedName renaming the snake_case keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings. totalDays is a Double, so it can hold fractional day counts.
 */
data class LeaveApplication(
    val id: Int,
    @SerializedName("leave_name") val leaveName: String?,
    @SerializedName("leave_code") val leaveCode: String?,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate: String,
    @SerializedName("total_days") val totalDays: Double,
    val reason: String?,
    val status: String,
)
