package com.talsalor.app.api.models

// ── Attendance Audit Log (who marked what, when, for whom) ──

data class AttendanceAuditData(
    val start: String?,
    val end: String?,
    val kind: String?,
    val rows: List<AttendanceAuditRow>,
    val stats: AttendanceAuditStats?
)
