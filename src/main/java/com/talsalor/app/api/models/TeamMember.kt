/*
 * Summarizes one team member: identity, photo, role, today's attendance, and counts of pending
 * leaves and pending regs, read from JSON by Gson.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field but id is nullable, so JSON keys that are absent leave those fields null.
 */
data class TeamMember(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    val photo: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("today_status") val todayStatus: String?,
    @SerializedName("today_in") val todayIn: String?,
    @SerializedName("today_late") val todayLate: Int?,
    @SerializedName("pending_leaves") val pendingLeaves: Int?,
    @SerializedName("pending_regs") val pendingRegs: Int?
)
