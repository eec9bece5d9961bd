/*
 * Carries a work order under the snake_case keys Gson uses, with only the number required.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers that omit arguments get null for most fields, a value of 0.0 and status "active".
 */
data class WorkOrderPayload(
    @SerializedName("wo_number")
    val woNumber: String,
    @SerializedName("site_id")
    val siteId: Int? = null,
    @SerializedName("wo_date")
    val woDate: String? = null,
    val scope: String? = null,
    @SerializedName("start_date")
    val startDate: String? = null,
    @SerializedName("end_date")
    val endDate: String? = null,
    @SerializedName("wo_value")
    val woValue: Double? = 0.0,
    val status: String = "active",
    val notes: String? = null
)
