package com.talsalor.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Open a page of the LCMS web portal in the device browser.
 *
 * The portal base is derived from the configured API base URL (which ends in `/api/`),
 * falling back to a default when none is set.
 *
 * @param path portal route, e.g. "reports/performance"; leading slashes are ignored.
 */
fun Context.openWebPath(path: String) {
    // A null or blank baseUrl falls back to the default.
    val apiBase = PrefsManager.baseUrl?.takeUnless { it.isBlank() } ?: "https://hr.example/api/"
    // Strip a trailing slash, then a trailing "/api", leaving the portal origin+prefix.
    val origin = apiBase.removeSuffix("/").removeSuffix("/api")
    // A base ending in "/api/" with path "/reports/x" gives origin + "/reports/x".
    val url = "$origin/${path.trimStart('/')}"
    try {
        // If no app can open the URL, the exception is caught and shown as a long toast.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        toast("Could not open browser: ${e.message}", true)
    }
}
