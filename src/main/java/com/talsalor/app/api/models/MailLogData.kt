/*
 * Pairs the mail log entries with a driver string that may be null.
 */
package com.talsalor.app.api.models

data class MailLogData(
    val entries: List<MailLogEntry>,
    val driver: String?,
)
