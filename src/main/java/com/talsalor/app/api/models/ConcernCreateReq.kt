/*
 * Request body for creating a concern: category, subject and body are required and priority
 * defaults to medium.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConcernCreateReq(
    val category: String,
    val subject: String,
    val body: String,
    val priority: String = "medium",
    @SerializedName("target_role") val targetRole: String? = null,
    @SerializedName("is_anonymous") val isAnonymous: Int? = null,
    @SerializedName("is_confidential") val isConfidential: Int? = null
)
