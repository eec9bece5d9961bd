/*
 * Describes an employee listed as available, read by Gson from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PerfAvailableEmployee(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?
)
