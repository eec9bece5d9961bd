/*
 * Pairs a list of notices with optional status counts.
 */
package com.talsalor.app.api.models

data class NoticesData(
    val items: List<NoticeRow>,
    val counts: NoticeCounts?
)
