/*
 * Reports a fence check's status and message, with radius in metres; only distance and the anchor
 * name and type may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class FenceStatusData(
    val status: String,
    @SerializedName("distance_m") val distanceM: Int?,
    @SerializedName("anchor_name") val anchorName: String?,
    @SerializedName("anchor_type") val anchorType: String?,
    @SerializedName("radius_m") val radiusM: Int,
    val message: String
)
