/*
 * A Gson body for a regularization request, mapping camel-case properties to the snake-case JSON
 * keys in each annotation.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Callers must give employeeId, requestedDate and reason; the request type and status fall back to
 * their string defaults, and both times default to null.
 */
data class RegularizationPayload(
    @SerializedName("employee_id") val employeeId: Int,
    @SerializedName("requested_date") val requestedDate: String,
    @SerializedName("request_type")    val requestType: String = "forgot_punch",
    @SerializedName("requested_status") val requestedStatus: String = "present",
    @SerializedName("requested_time_in")  val requestedTimeIn: String? = null,
    @SerializedName("requested_time_out") val requestedTimeOut: String? = null,
    val reason: String
)
