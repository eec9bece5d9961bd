/*
 * Describes a site with its branch, address, coordinates, geofence radius, date range and status,
 * mapping snake_case JSON keys through SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id and siteName are non-nullable; id, latitude, longitude and status have no annotation, so
 * Gson matches their property names.
 */
data class Site(
    val id:               Int,
    @SerializedName("site_name")     val siteName:    String,
    @SerializedName("site_code")     val siteCode:    String?,
    @SerializedName("site_type")     val siteType:    String?,
    @SerializedName("branch_id")     val branchId:    Int?,
    @SerializedName("branch_name")   val branchName:  String?,
    @SerializedName("site_address")  val siteAddress: String?,
    val latitude:         Double?,
    val longitude:        Double?,
    @SerializedName("geo_fence_radius") val geoFenceRadius: Int?,
    @SerializedName("start_date")    val startDate:   String?,
    @SerializedName("end_date")      val endDate:     String?,
    val status:           String?
)
