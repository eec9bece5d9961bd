package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** One row of the license list. */
data class LicenseRow(
    val id: Int,
    @SerializedName("license_type")      val licenseType: String?,
    @SerializedName("license_number")    val licenseNumber: String?,
    @SerializedName("issuing_authority") val issuingAuthority: String?,
    @SerializedName("issue_date")        val issueDate: String?,
    @SerializedName("expiry_date")       val expiryDate: String?,
)
