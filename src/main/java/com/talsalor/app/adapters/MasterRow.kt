package com.talsalor.app.adapters

/**
 * Generic row for master lists: title, optional subtitle and optional badge.
 */
data class MasterRow(
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    val badge: String? = null
)
