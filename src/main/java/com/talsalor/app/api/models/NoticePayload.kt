package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// ── Notice models ─────────────────────────────────────────────
data class NoticePayload(
    @SerializedName("inspection_id") val inspectionId: Int? = null,
    @SerializedName("notice_date") val noticeDate: String,
    @SerializedName("notice_subject") val noticeSubject: String,
    @SerializedName("notice_body")    val noticeBody: String? = null,
    @SerializedName("due_date")       val dueDate: String? = null,
    val status: String = "open"
)
