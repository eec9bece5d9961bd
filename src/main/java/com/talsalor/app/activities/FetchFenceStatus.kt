package com.talsalor.app.activities

import android.location.Location

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.FenceStatusData

class FetchFenceStatus(private val loc: Location, private val siteId: Int?) {

    suspend fun run(): ApiResponse<FenceStatusData> {
        // siteId may be null and is passed on unchanged with the coordinates.
        return ApiClient.service.fenceStatus(loc.latitude, loc.longitude, siteId)
    }
}
