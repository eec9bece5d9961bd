package com.talsalor.app.api.models

// --- TEAM ATTENDANCE ---
data class TeamAttendanceData(
    val month: String?,
    val rows: List<TeamAttendanceRow>,
    val detail: TeamAttendanceDetail?
)
