/*
 * Maps the JSON keys employee_code and employee_name onto code and name; only code is declared
 * nullable.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ManagerOption(
    val id: Int,
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String,
)
