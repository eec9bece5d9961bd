/*
 * Bundles a team member's profile with month totals, leave-type usage, open leave and reg rows,
 * and a year.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only employee is non-nullable; callers must handle null sections.
 */
data class TeamEmployeeData(
    val employee: TeamEmployeeProfile,
    @SerializedName("month_summary") val monthSummary: TeamMonthSummary?,
    @SerializedName("leave_types") val leaveTypes: List<TeamLeaveTypeUsage>?,
    @SerializedName("open_leaves") val openLeaves: List<TeamLeaveRow>?,
    @SerializedName("open_regs") val openRegs: List<TeamRegRow>?,
    val year: Int?
)
