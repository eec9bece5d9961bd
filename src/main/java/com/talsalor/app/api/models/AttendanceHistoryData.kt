package com.talsalor.app.api.models

// ── Attendance history response ───────────────────────────────────────────────

data class AttendanceHistoryData(
    val records: List<AttendanceRecord>,
    val summary: AttendanceSummary?
)
