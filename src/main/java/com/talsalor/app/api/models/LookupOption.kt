package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Generic id+label lookup option. */
data class LookupOption(
    val id: Int,
    @SerializedName("branch_name") val branchName: String? = null,
    @SerializedName("site_name") val siteName: String? = null,
    @SerializedName("department_name") val departmentName: String? = null,
    @SerializedName("designation_name") val designationName: String? = null,
    @SerializedName("shift_name") val shiftName: String? = null,
    @SerializedName("leave_name") val leaveName: String? = null,
    @SerializedName("leave_code") val leaveCode: String? = null,
    @SerializedName("contractor_name") val contractorName: String? = null,
    @SerializedName("branch_id") val branchId: Int? = null,
) {
    /** Display text regardless of which key was populated. */
    fun label(): String =
        branchName
            ?: siteName
            ?: departmentName
            ?: designationName
            ?: shiftName
            ?: leaveName
            ?: contractorName
            ?: "#$id"
}
