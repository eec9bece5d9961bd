/*
 * Leave application body; Gson writes typeId as leave_type_id and the two dates under snake_case
 * keys, all required non-null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ApplyLeaveRequest(
    @SerializedName("leave_type_id") val typeId:   Int,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate:   String,
    val reason:  String
)
