/*
 * Short employee summary that Gson fills from snake_case keys; every field is nullable, so callers
 * must handle any of them being missing.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class EmployeeDto(
    val id: Int?,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    val photo: String?,
    @SerializedName("site_id") val siteId: Int?,
    @SerializedName("shift_id") val shiftId: Int?,
)
