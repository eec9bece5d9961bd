package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Request body describing a policy. */
data class PolicyPayload(
    val title: String,
    val category: String? = null,
    val summary: String? = null,
    @SerializedName("content_html") val contentHtml: String? = null,
    @SerializedName("effective_from") val effectiveFrom: String? = null,
    @SerializedName("requires_acknowledgement") val requiresAcknowledgement: Int? = 0,
    val status: String = "draft",
    @SerializedName("scope_type") val scopeType: String = "all",
    @SerializedName("department_ids") val departmentIds: List<Int>? = null,
    @SerializedName("designation_ids") val designationIds: List<Int>? = null,
)
