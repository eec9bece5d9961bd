package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Request body for a license. */
data class LicensePayload(
    @SerializedName("license_type")      val licenseType: String,
    @SerializedName("license_number")    val licenseNumber: String,
    @SerializedName("issuing_authority") val issuingAuthority: String? = null,
    @SerializedName("issue_date")        val issueDate: String? = null,
    @SerializedName("expiry_date")       val expiryDate: String? = null,
)
