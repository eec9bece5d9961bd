package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a branch in the LCMS system.
 */
data class Branch(
    val id: Int,
    @SerializedName("branch_name") val branchName: String,
    @SerializedName("branch_code") val branchCode: String?,
    val address: String?,
    val state: String?,
    val city: String?,
    val pincode: String?,
    @SerializedName("branch_head") val branchHead: String?,
    val mobile: String?,
    val latitude: Double?,
    val longitude: Double?,
    @SerializedName("geo_fence_radius") val geoFenceRadius: Int?,
    val status: String?,
    @SerializedName("active_employees") val activeEmployees: Int? = null
)
