/*
 * Punch-out request body; punchedAt defaults to null, and Gson omits null fields by default.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PunchOutRequest(
    val latitude: Double,
    val longitude: Double,
    val address: String?,
    @SerializedName("punched_at") val punchedAt: String? = null,
)
