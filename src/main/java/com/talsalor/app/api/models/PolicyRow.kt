/*
 * Holds one policy record read from JSON by Gson, with SerializedName mapping snake_case keys onto
 * camelCase properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; dates stay raw strings and requiresAcknowledgement is an Int, not a
 * Boolean, so callers interpret these.
 */
data class PolicyRow(
    val id: Int,
    val title: String?,
    val category: String?,
    val summary: String?,
    @SerializedName("content_html") val contentHtml: String?,
    @SerializedName("effective_from") val effectiveFrom: String?,
    @SerializedName("requires_acknowledgement") val requiresAcknowledgement: Int?,
    val status: String?,
    @SerializedName("submitted_at") val submittedAt: String?,
    @SerializedName("approved_at") val approvedAt: String?,
    @SerializedName("approval_notes") val approvalNotes: String?,
    @SerializedName("file_path") val filePath: String?,
    @SerializedName("target_rows") val targetRows: Int?,
    @SerializedName("ack_count") val ackCount: Int?
)
