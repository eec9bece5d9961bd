/*
 * Groups admin attendance rows with an optional date and optional counts.
 */
package com.talsalor.app.api.models

data class AdminAttendanceListData(
    val date: String?,
    val records: List<AdminAttendanceRow>,
    val counts: AttendanceCounts?,
)
