/*
 * Full leave type record parsed by Gson; code and name are declared non-null, while the quota, the
 * Int flags and the status may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveTypeRow(
    val id: Int,
    @SerializedName("leave_code") val code: String,
    @SerializedName("leave_name") val name: String,
    @SerializedName("annual_quota") val annualQuota: Int?,
    @SerializedName("is_paid") val isPaid: Int?,
    @SerializedName("carry_forward") val carryForward: Int?,
    val encashable: Int?,
    val status: String?
)
