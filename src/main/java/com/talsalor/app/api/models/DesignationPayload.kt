/*
 * Body for sending a designation; status is active unless the caller passes another value.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class DesignationPayload(
    @SerializedName("designation_name") val name: String,
    val status: String? = "active",
)
