/*
 * STAND-IN for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), which
 * this build can't resolve (see README): only the members that the app's Push calls. It can't
 * reach Google's servers, so the device's token is made on this device once and kept.
 */
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val ctx: Context) {

    val token: Task<String>
        get() {
            val prefs = ctx.getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE)
            val t = prefs.getString("token", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            return Task.done(t)
        }

    companion object {
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance().applicationContext)
    }
}
