/*
 * Carries one attendance punch as JSON: the position, its provider and accuracy, an optional
 * base64 selfie and a fake-GPS flag.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Latitude, longitude and fakeGpsDetected cannot be null, and the last three fields default to
 * null.
 */
data class MarkAttendanceRequest(
    val latitude: Double,
    val longitude: Double,
    @SerializedName("device_id")        val deviceId: String?,
    val address: String?,
    @SerializedName("site_id")          val siteId: Int?,
    @SerializedName("fake_gps_detected") val fakeGpsDetected: Boolean,
    @SerializedName("selfie_base64")    val selfieBase64: String?,
    @SerializedName("location_provider") val locationProvider: String? = null,
    @SerializedName("location_accuracy_m") val locationAccuracyM: Float? = null,
    @SerializedName("punched_at")       val punchedAt: String? = null
)
