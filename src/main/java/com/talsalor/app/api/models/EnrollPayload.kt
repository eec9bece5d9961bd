/*
 * Pairs an enrollment mode with a list of employee IDs; both default to null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class EnrollPayload(
    val mode: String? = null,
    @SerializedName("employee_ids")
    val employeeIds: List<Int>? = null
)
