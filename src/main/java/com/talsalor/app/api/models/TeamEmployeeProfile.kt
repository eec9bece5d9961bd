/*
 * Carries one team member's profile as Gson reads it from JSON. @SerializedName maps the API's
 * snake_case keys onto camelCase properties, and fields without the annotation use their own name
 * as the key.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable. Dates and the shift's start_time and end_time stay as
 * unparsed strings, so any formatting or time arithmetic is left to the caller.
 */
data class TeamEmployeeProfile(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    val photo: String?,
    val gender: String?,
    val dob: String?,
    val mobile: String?,
    val email: String?,
    @SerializedName("emergency_contact") val emergencyContact: String?,
    @SerializedName("blood_group") val bloodGroup: String?,
    @SerializedName("date_of_joining") val dateOfJoining: String?,
    @SerializedName("employment_type") val employmentType: String?,
    val status: String?,

    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("branch_name") val branchName: String?,
    @SerializedName("site_name") val siteName: String?,
    @SerializedName("shift_name") val shiftName: String?,
    @SerializedName("start_time") val shiftStart: String?,
    @SerializedName("end_time") val shiftEnd: String?,

    @SerializedName("reporting_manager_name") val reportingManagerName: String?
)
