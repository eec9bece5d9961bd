/*
 * Holds an employee id and the code read from employee_code.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CreateEmployeeData(
    val id: Int,
    @SerializedName("employee_code") val code: String?
)
