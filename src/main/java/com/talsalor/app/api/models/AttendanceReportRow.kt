/*
 * Holds one employee's monthly report totals; Gson maps the snake_case keys through
 * SerializedName, while unannotated fields match JSON keys by name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class AttendanceReportRow(
    @SerializedName("employee_id") val employeeId: Int?,
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String?,
    val present: Double?,
    val absent: Double?,
    val leaves: Double?,
    @SerializedName("late_min") val lateMin: Double?,
    val overtime: Double?
)
