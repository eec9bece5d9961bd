/*
 * Sends a mobile number and OTP together with an optional device_id.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    val mobile: String,
    val otp: String,
    @SerializedName("device_id") val deviceId: String?
)
