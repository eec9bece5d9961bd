/*
 * Holds one holiday, with Gson mapping holiday_date, holiday_name and is_optional onto shorter
 * property names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class Holiday(
    val id: Int,
    @SerializedName("holiday_date") val date: String,
    @SerializedName("holiday_name") val name: String,
    @SerializedName("is_optional") val isOptional: Int?,
    val recurring: Int?,
    val status: String?
)
