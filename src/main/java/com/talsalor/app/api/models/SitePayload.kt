/*
 * Carries a site's fields as a JSON body, with Gson mapping the snake_case keys onto the camelCase
 * properties. Only siteName must be given.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Omitted arguments take defaults: geoFenceRadius 100, status "active", and null for the rest. For
 * example, SitePayload("Depot") gives radius 100 and status "active".
 */
data class SitePayload(
    @SerializedName("site_name") val siteName: String,
    @SerializedName("site_code") val siteCode: String? = null,
    @SerializedName("site_type") val siteType: String? = null,
    @SerializedName("branch_id") val branchId: Int? = null,
    @SerializedName("site_address") val siteAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("geo_fence_radius") val geoFenceRadius: Int? = 100,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    val status: String? = "active",
)
