/*
 * Carries an employee's employment details, with snake_case JSON keys set by SerializedName; every
 * field is nullable and optional.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only employmentType, skillCategory and status default to non-null values ("permanent",
 * "unskilled", "active"). The dates are plain strings with no format checked here, and status is
 * sent under its own name.
 */
data class EmploymentPayload(
    @SerializedName("department_id")
    val departmentId: Int? = null,
    @SerializedName("designation_id")
    val designationId: Int? = null,
    @SerializedName("shift_id")
    val shiftId: Int? = null,
    @SerializedName("primary_manager_id")
    val primaryManagerId: Int? = null,
    @SerializedName("matrix_manager_ids")
    val matrixManagerIds: List<Int>? = null,
    @SerializedName("branch_id")
    val branchId: Int? = null,
    @SerializedName("site_id")
    val siteId: Int? = null,
    @SerializedName("contractor_id")
    val contractorId: Int? = null,
    @SerializedName("date_of_joining")
    val dateOfJoining: String? = null,
    @SerializedName("date_of_leaving")
    val dateOfLeaving: String? = null,
    @SerializedName("employment_type")
    val employmentType: String? = "permanent",
    @SerializedName("skill_category")
    val skillCategory: String? = "unskilled",
    val status: String? = "active",
)
