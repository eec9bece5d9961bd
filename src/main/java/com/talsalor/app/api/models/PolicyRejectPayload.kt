package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Request body for rejecting a policy. */
data class PolicyRejectPayload(
    @SerializedName("approval_notes") val approvalNotes: String? = null,
)
