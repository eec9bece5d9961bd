/*
 * STAND-IN for Firebase's client (com.google.firebase:firebase-common), which this build can't
 * resolve (see README): only the members that the app's Push calls. The app is "set up" when
 * its google-services values (R.string.google_app_id) are present, as with the real client.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var default: FirebaseApp? = null

        fun initializeApp(context: Context): FirebaseApp? {
            val id = context.resources.getIdentifier("google_app_id", "string", context.packageName)
            if (id == 0 || context.getString(id).isBlank()) return null
            return FirebaseApp(context.applicationContext).also { default = it }
        }

        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
