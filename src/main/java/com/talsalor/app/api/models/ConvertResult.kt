/*
 * Holds an employee id and code, read from the employee_id and employee_code keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConvertResult(
    @SerializedName("employee_id")   val employeeId: Int?,
    @SerializedName("employee_code") val employeeCode: String?,
)
