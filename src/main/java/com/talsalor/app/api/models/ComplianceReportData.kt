package com.talsalor.app.api.models

// ── Compliance Report ────────────────────────────────────────────────────────

data class ComplianceReportData(val rows: List<ComplianceReportRow>)
