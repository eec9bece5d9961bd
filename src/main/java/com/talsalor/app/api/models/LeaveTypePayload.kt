/*
 * Leave type fields for Gson to serialize with snake_case keys; only code and name must be given,
 * and the rest default to annualQuota 0, isPaid 1, carryForward 0, encashable 0 and status active.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveTypePayload(
    @SerializedName("leave_code") val code: String,
    @SerializedName("leave_name") val name: String,
    @SerializedName("annual_quota") val annualQuota: Int? = 0,
    @SerializedName("is_paid") val isPaid: Int? = 1,
    @SerializedName("carry_forward") val carryForward: Int? = 0,
    val encashable: Int? = 0,
    val status: String? = "active"
)
