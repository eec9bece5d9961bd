/*
 * Leave type summary read by Gson; every field except id is nullable, so absent keys stay null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveTypeInfo(
    val id: Int,
    @SerializedName("leave_code") val code: String?,
    @SerializedName("leave_name") val name: String?,
    @SerializedName("annual_quota") val annualQuota: Int?
)
