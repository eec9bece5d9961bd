/*
 * Bundles status counts, expiring licenses and upcoming events; any part may be null.
 */
package com.talsalor.app.api.models

data class ComplianceDashboardData(
    val counts: ComplianceCounts?,
    val expiring: List<LicenseRow>?,
    val upcoming: List<ComplianceCalendarEvent>?
)
