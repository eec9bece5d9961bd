package com.talsalor.app.activities

import android.location.Location

import com.talsalor.app.utils.LocationHelper

class FetchCurrentLocation(private val activity: MarkAttendanceActivity) {

    /**
     * A null result means no location was obtained, and callers must handle that.
     */
    suspend fun run(): Location? {
        return LocationHelper.getCurrentLocation(activity)
    }
}
