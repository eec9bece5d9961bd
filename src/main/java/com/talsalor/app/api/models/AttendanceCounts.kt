package com.talsalor.app.api.models

/** Attendance counts by approval status. */
data class AttendanceCounts(
    val pending: Int? = 0,
    val approved: Int? = 0,
    val rejected: Int? = 0,
    val total: Int? = 0,
)
