/*
 * Gson maps snake_case JSON keys onto these fields; code and name may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class MusterEmployee(
    val id: Int,
    @SerializedName("employee_code")
    val employeeCode: String?,
    @SerializedName("employee_name")
    val employeeName: String?
)
