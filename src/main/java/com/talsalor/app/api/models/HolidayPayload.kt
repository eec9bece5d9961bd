/*
 * Mirrors Holiday's keys without an id; omitted optional arguments default to 0, 1 and active.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class HolidayPayload(
    @SerializedName("holiday_name") val name: String,
    @SerializedName("holiday_date") val date: String,
    @SerializedName("is_optional") val isOptional: Int? = 0,
    val recurring: Int? = 1,
    val status: String? = "active"
)
