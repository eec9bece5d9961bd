/*
 * Describes one notification; isRead is an Int, not a Boolean, read from the is_read key.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    val id: Long,
    val title: String?,
    val body: String?,
    val type: String?,
    val link: String?,
    @SerializedName("is_read") val isRead: Int?,
    @SerializedName("created_at") val createdAt: String?
)
