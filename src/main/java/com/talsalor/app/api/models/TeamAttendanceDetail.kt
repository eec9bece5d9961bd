/*
 * Combines one employee's attendance summary row with its day entries.
 */
package com.talsalor.app.api.models

data class TeamAttendanceDetail(
    val employee: TeamAttendanceRow?,
    val days: List<TeamAttendanceDay>?
)
