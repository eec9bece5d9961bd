/*
 * One reply on a concern, read from snake_case JSON along with the author's name and role.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConcernReply(
    val id: Int,
    @SerializedName("concern_id") val concernId: Int,
    @SerializedName("user_id") val userId: Int,
    val body: String?,
    @SerializedName("is_internal") val isInternal: Int? = 0,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("user_role") val userRole: String?
)
