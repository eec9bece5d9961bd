/*
 * Holds one employee list row decoded by Gson; annotated properties read snake_case keys, and the
 * rest match by property name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Dates and status stay raw strings with no parsing, and only id and name are declared non-null.
 */
data class EmployeeListRow(
    val id: Int,
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String,
    val mobile: String?,
    val email: String?,
    val gender: String?,
    @SerializedName("date_of_joining") val dateOfJoining: String?,
    val status: String?,
    val photo: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("branch_name") val branchName: String?,
    @SerializedName("site_name") val siteName: String?,
    @SerializedName("details_locked") val detailsLocked: Int?
)
