package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/change-password: the current password and the new one.
 */
data class ChangePasswordRequest(
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("new_password") val newPassword: String
)
