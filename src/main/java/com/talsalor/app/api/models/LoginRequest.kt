/*
 * Holds login credentials for Gson; deviceId and fcmToken map to device_id and fcm_token, and
 * fcmToken defaults to null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val username: String,
    val password: String,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("fcm_token") val fcmToken: String? = null
)
