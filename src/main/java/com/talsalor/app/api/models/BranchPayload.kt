/*
 * Carries branch fields under snake_case Gson keys, without the id or active employee count that
 * Branch has.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only branchName is required; geoFenceRadius defaults to 100, status to "active", and every other
 * field to null.
 */
data class BranchPayload(
    @SerializedName("branch_name") val branchName: String,
    @SerializedName("branch_code") val branchCode: String? = null,
    val address: String? = null,
    val state: String? = null,
    val city: String? = null,
    val pincode: String? = null,
    @SerializedName("branch_head") val branchHead: String? = null,
    val mobile: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("geo_fence_radius") val geoFenceRadius: Int? = 100,
    val status: String? = "active"
)
