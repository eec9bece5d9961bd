package com.talsalor.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** The device's position for a punch: a fix from LocationManager, mock check and address (Geocoder). */
object LocationHelper {

    /** How the fix was obtained; sent with a punch-in. */
    data class Evidence(val isMock: Boolean, val provider: String?, val accuracyM: Float?)

    /**
     * The newest last-known fix of the enabled providers; without one, waits up to 20 s for a
     * fresh fix. Throws when there is none, with a message for the screen.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(ctx: Context): Location {
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = lm.getProviders(true)
        providers.mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { return it }
        val provider = providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER }
            ?: throw IllegalStateException("Location is turned off")
        return withTimeoutOrNull(20_000) {
            suspendCancellableCoroutine { cont ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(loc: Location) {
                        lm.removeUpdates(this)
                        if (cont.isActive) cont.resume(loc)
                    }
                    // Abstract before API 29.
                    @Deprecated("") override fun onStatusChanged(p: String?, s: Int, e: Bundle?) {}
                    override fun onProviderEnabled(p: String) {}
                    override fun onProviderDisabled(p: String) {}
                }
                lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                cont.invokeOnCancellation { lm.removeUpdates(listener) }
            }
        } ?: throw IllegalStateException("No location fix")
    }

    fun isMockLocation(loc: Location): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) loc.isMock else @Suppress("DEPRECATION") loc.isFromMockProvider

    /** The first address line for the fix; blank when the Geocoder has none. */
    fun reverseGeocode(ctx: Context, loc: Location): String = try {
        @Suppress("DEPRECATION")
        Geocoder(ctx, Locale.getDefault()).getFromLocation(loc.latitude, loc.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0) ?: ""
    } catch (_: Exception) { "" }

    fun evidenceOf(loc: Location) =
        Evidence(isMockLocation(loc), loc.provider, if (loc.hasAccuracy()) loc.accuracy else null)
}
