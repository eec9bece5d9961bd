/*
 * Wraps optional approval remarks under the JSON key approval_remarks.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ApprovalRemarksPayload(
    @SerializedName("approval_remarks") val approvalRemarks: String? = null
)
