/*
 * Holds one contractor record read from JSON, with @SerializedName mapping snake_case keys onto
 * properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id and name are non-null; every other field may be null, agreement dates stay raw strings,
 * and the address default applies only when Kotlin code builds it.
 */
data class Contractor(
    val id: Int,
    @SerializedName("contractor_name") val name: String,
    @SerializedName("contractor_code") val code: String?,
    @SerializedName("labour_license_no") val labourLicenseNo: String?,
    @SerializedName("pf_code") val pfCode: String?,
    @SerializedName("esic_code") val esicCode: String?,
    @SerializedName("gst_number") val gstNumber: String?,
    @SerializedName("pan_number") val panNumber: String?,
    @SerializedName("agreement_start_date") val agreementStartDate: String?,
    @SerializedName("agreement_end_date") val agreementEndDate: String?,
    @SerializedName("labour_strength") val labourStrength: Int?,
    @SerializedName("contact_person") val contactPerson: String?,
    val mobile: String?,
    val email: String?,
    val address: String? = null,
    @SerializedName("compliance_status") val complianceStatus: String?,
    val status: String?
)
