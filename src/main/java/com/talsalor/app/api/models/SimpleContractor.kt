/*
 * Holds a contractor's id, plus a name and code read from contractor_name and contractor_code.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class SimpleContractor(
    val id:   Int,
    @SerializedName("contractor_name") val name: String?,
    @SerializedName("contractor_code") val code: String? = null
)
