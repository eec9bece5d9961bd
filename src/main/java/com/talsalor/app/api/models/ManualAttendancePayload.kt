/*
 * Holds one employee's attendance entry for a date, which Gson serializes under snake_case keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only employeeId and attendanceDate are required: status defaults to "present", the rest default
 * to null, and remarks uses its property name as its key.
 */
data class ManualAttendancePayload(
    @SerializedName("employee_id")       val employeeId: Int,
    @SerializedName("attendance_date")   val attendanceDate: String,
    @SerializedName("time_in")           val timeIn: String?   = null,
    @SerializedName("time_out")          val timeOut: String?  = null,
    @SerializedName("attendance_status") val status: String    = "present",
    @SerializedName("shift_id")          val shiftId: Int?     = null,
    @SerializedName("site_id")           val siteId: Int?      = null,
    @SerializedName("branch_id")         val branchId: Int?    = null,
    val remarks: String?               = null
)
