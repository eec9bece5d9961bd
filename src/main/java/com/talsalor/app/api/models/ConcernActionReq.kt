package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Request body for an action on a concern */
data class ConcernActionReq(
    val action: String,
    @SerializedName("assign_to_user_id") val assignToUserId: Int? = null,
    val note: String? = null
)
