/*
 * Describes one manager linked to an employee, decoded by Gson from snake_case keys; only
 * managerId and name are non-null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class EmployeeManager(
    @SerializedName("manager_id") val managerId: Int,
    @SerializedName("is_primary") val isPrimary: Int?,
    @SerializedName("reporting_type") val reportingType: String?,
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String
)
