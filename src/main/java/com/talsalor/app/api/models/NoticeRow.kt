/*
 * Describes one notice as read back, mapping snake_case JSON keys to camelCase properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable, whereas NoticePayload requires a date and a subject.
 */
data class NoticeRow(
    val id: Int,
    @SerializedName("inspection_id") val inspectionId: Int?,
    @SerializedName("notice_date")   val noticeDate: String?,
    @SerializedName("notice_subject") val noticeSubject: String?,
    @SerializedName("notice_body")   val noticeBody: String?,
    @SerializedName("due_date")      val dueDate: String?,
    val status: String?,
    @SerializedName("inspector_name") val inspectorName: String?
)
