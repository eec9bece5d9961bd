/*
 * Reduced work order form holding only id, number and value, Gson-mapped.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class WorkOrderShort(
    val id: Int,
    @SerializedName("wo_number") val woNumber: String?,
    @SerializedName("wo_value")  val woValue: Double?
)
