/*
 * Holds a team's total, today's present and on-leave counts, and pending leave and regs counts,
 * read from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TeamSummary(
    val total:            Int?,
    @SerializedName("present_today")
    val presentToday:     Int?,
    @SerializedName("on_leave_today")
    val onLeaveToday:     Int?,
    @SerializedName("pending_leaves")
    val pendingLeaves:    Int?,
    @SerializedName("pending_regs")
    val pendingRegs:      Int?
)
