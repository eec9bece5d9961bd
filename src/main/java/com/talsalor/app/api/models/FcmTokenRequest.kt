/*
 * Wraps one non-null FCM token, sent under the JSON key fcm_token.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class FcmTokenRequest(
    @SerializedName("fcm_token") val fcmToken: String,
)
