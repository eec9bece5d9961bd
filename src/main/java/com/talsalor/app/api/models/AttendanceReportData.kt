/*
 * Groups per-employee report rows under the month and year they cover.
 */
package com.talsalor.app.api.models

data class AttendanceReportData(
    val month: Int,
    val year: Int,
    val rows: List<AttendanceReportRow>
)
