package com.talsalor.app.activities

import android.location.Location

import com.talsalor.app.utils.LocationHelper

/**
 * Takes the whole activity, but only latitude and longitude ever reach LocationHelper.
 */
class ResolveAddress(private val activity: MarkAttendanceActivity, private val loc: Location) {

    suspend fun run(): String {
        return LocationHelper.resolveAddress(
            activity, loc.latitude, loc.longitude
        )
    }
}
