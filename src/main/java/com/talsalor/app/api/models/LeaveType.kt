/*
 * Describes one leave category. isPaid holds the is_paid value as an Int, not a Boolean.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveType(
    val id: Int,
    @SerializedName("leave_code") val code: String,
    @SerializedName("leave_name") val name: String,
    @SerializedName("annual_quota") val quota: Int,
    @SerializedName("is_paid") val isPaid: Int,
)
