/*
 * Fetches one lookups response for six categories, requested as a single comma-separated list
 * through the shared API service.
 */
package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.Lookups

internal suspend fun loadLookups(): ApiResponse<Lookups> =
    ApiClient.service.lookups(
        "branches,sites,departments,designations,shifts,contractors",
    )
