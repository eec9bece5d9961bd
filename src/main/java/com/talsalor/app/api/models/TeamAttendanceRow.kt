/*
 * Gson maps each snake_case JSON key onto a camelCase property, giving one employee's day counts
 * per attendance category plus overtime hours.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so a missing key arrives as null; otHours is a Double,
 * allowing fractional hours.
 */
data class TeamAttendanceRow(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("present_days") val presentDays: Int?,
    @SerializedName("half_days") val halfDays: Int?,
    @SerializedName("absent_days") val absentDays: Int?,
    @SerializedName("leave_days") val leaveDays: Int?,
    @SerializedName("od_days") val odDays: Int?,
    @SerializedName("off_days") val offDays: Int?,
    @SerializedName("late_days") val lateDays: Int?,
    @SerializedName("ot_hours") val otHours: Double?
)
