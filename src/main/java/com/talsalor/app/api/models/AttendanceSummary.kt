/*
 * Attendance totals where present and overtime may be fractional; every field nullable.
 */
package com.talsalor.app.api.models

data class AttendanceSummary(
    val present: Double?,
    val absent: Int?,
    val leaves: Int?,
    val overtime: Double?,
)
