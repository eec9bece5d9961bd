/*
 * Lists the department and designation ids a policy targets under a scope type, each list possibly
 * null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PolicyTargets(
    @SerializedName("scope_type") val scopeType: String?,
    @SerializedName("department_ids") val departmentIds: List<Int>?,
    @SerializedName("designation_ids") val designationIds: List<Int>?
)
