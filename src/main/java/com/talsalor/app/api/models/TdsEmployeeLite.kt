/*
 * Compact employee identity that Gson parses from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only designationName has a default, so it alone may be omitted when constructing this in Kotlin.
 */
data class TdsEmployeeLite(
    val id: Int,
    @SerializedName("employee_code") val employeeCode: String?,
    @SerializedName("employee_name") val employeeName: String?,
    @SerializedName("pan_number") val panNumber: String?,
    @SerializedName("designation_name") val designationName: String? = null
)
