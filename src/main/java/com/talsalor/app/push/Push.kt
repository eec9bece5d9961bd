package com.talsalor.app.push

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.FcmTokenRequest
import com.talsalor.app.utils.PrefsManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Push registration through Firebase Cloud Messaging. */
object Push {

    /** Whether push can work here: Firebase is set up for the app (its google-services values). */
    fun available(ctx: Context): Boolean = FirebaseApp.initializeApp(ctx) != null

    /** The device's FCM token, or null when push is unavailable or the token can't be had. */
    suspend fun token(ctx: Context): String? {
        if (!available(ctx)) return null
        return suspendCancellableCoroutine { cont ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                cont.resume(if (task.isSuccessful) task.result else null)
            }
        }
    }

    /** Sends the token to the server when it differs from the one sent last. */
    suspend fun syncToken(ctx: Context) {
        val token = token(ctx) ?: return
        if (token == PrefsManager.fcmToken) return
        try {
            if (ApiClient.service.updateFcmToken(FcmTokenRequest(token)).success) PrefsManager.fcmToken = token
        } catch (_: Exception) {
            // Offline: the next dashboard visit tries again.
        }
    }
}
