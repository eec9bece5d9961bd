/*
 * Pairs a notification list with an optional unread total.
 */
package com.talsalor.app.api.models

data class NotificationsData(
    val notifications: List<NotificationItem>,
    val unread: Int? = null
)
