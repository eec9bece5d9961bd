/*
 * Maps the employee_code and employee_name keys onto the shorter code and name properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveEmployeeInfo(
    val id: Int,
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String?,
)
