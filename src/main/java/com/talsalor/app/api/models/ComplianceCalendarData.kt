package com.talsalor.app.api.models

// ── Compliance Calendar ───────────────────────────────────────────────
data class ComplianceCalendarData(
    val events: List<ComplianceCalendarEvent>
)
