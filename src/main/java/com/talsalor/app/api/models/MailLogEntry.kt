/*
 * Holds one mail log row; every field is a nullable string, so any missing JSON key stays null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class MailLogEntry(
    @SerializedName("timestamp") val timestamp: String? = null,
    val time: String? = null,
    val to: String? = null,
    val subject: String? = null,
    val status: String? = null,
    val driver: String? = null,
    val body: String? = null,
    val error: String? = null,
)
