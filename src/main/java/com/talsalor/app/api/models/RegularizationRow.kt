/*
 * A Gson target for one regularization record read from JSON, holding the requested fields plus
 * the review outcome: status, remarks, approver name and creation time.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Apart from the Int fields id and employeeId, every field is a nullable String, so code reading a
 * row must handle absent values, including reason and status.
 */
data class RegularizationRow(
    val id: Int,
    @SerializedName("employee_id")    val employeeId: Int,
    @SerializedName("employee_code")  val employeeCode: String?,
    @SerializedName("employee_name")  val employeeName: String?,
    @SerializedName("requested_date") val requestedDate: String?,
    @SerializedName("request_type")   val requestType: String?,
    @SerializedName("requested_status") val requestedStatus: String?,
    @SerializedName("requested_time_in")  val requestedTimeIn: String?,
    @SerializedName("requested_time_out") val requestedTimeOut: String?,
    val reason: String?,
    val status: String?,
    @SerializedName("approval_remarks") val approvalRemarks: String?,
    @SerializedName("approver_name") val approverName: String?,
    @SerializedName("created_at") val createdAt: String?
)
