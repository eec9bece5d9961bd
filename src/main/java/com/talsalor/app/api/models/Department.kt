/*
 * Gson-mapped department read from the server; status and employee count may be absent, leaving
 * them null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class Department(
    val id: Int,
    /** Column is `department_name` on the server. */
    @SerializedName("department_name") val name: String,
    val status: String?,
    @SerializedName("employee_count") val employeeCount: Int? = null,
)
