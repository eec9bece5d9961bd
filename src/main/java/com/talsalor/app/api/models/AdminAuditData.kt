/*
 * Wraps a single list of admin audit log rows.
 */
package com.talsalor.app.api.models

data class AdminAuditData(val logs: List<AdminLogRow>)
