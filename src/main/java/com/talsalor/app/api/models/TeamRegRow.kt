/*
 * Holds one request row parsed from JSON by Gson: the employee, the requested date, type, status
 * and in/out times, the reason, and the approval outcome with remarks and approver.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case JSON keys to these fields; reason and status have none, so
 * their JSON keys must match exactly. Every field except id is nullable.
 */
data class TeamRegRow(
    val id: Int,
    @SerializedName("employee_id") val employeeId: Int?,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("requested_date") val requestedDate: String?,
    @SerializedName("request_type") val requestType: String?,
    @SerializedName("requested_status") val requestedStatus: String?,
    @SerializedName("requested_time_in") val requestedTimeIn: String?,
    @SerializedName("requested_time_out") val requestedTimeOut: String?,
    val reason: String?,
    val status: String?,
    @SerializedName("approval_remarks") val approvalRemarks: String?,
    @SerializedName("approver_name") val approverName: String?,
)
