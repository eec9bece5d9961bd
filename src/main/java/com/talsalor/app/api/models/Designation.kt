/*
 * Gson-mapped designation; name is read from designation_name, and status and employee count may
 * be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class Designation(
    val id: Int,
    @SerializedName("designation_name") val name: String,
    val status: String?,
    @SerializedName("employee_count") val employeeCount: Int? = null,
)
