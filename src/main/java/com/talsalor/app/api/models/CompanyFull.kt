/*
 * Holds a company's full record, including registration codes, contact details and subscription
 * state, as Gson maps it from JSON; every field except id may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * The name property reads the company_name key, not name, and trialEndsAt is kept as an unparsed
 * string rather than a date type.
 */
data class CompanyFull(
    val id: Int,
    @SerializedName("company_name") val name: String?,
    @SerializedName("legal_name") val legalName: String?,
    val slug: String?,
    @SerializedName("gst_number") val gstNumber: String?,
    @SerializedName("pan_number") val panNumber: String?,
    @SerializedName("cin_number") val cinNumber: String?,
    @SerializedName("labour_license_no") val labourLicenseNo: String?,
    @SerializedName("pf_code") val pfCode: String?,
    @SerializedName("esic_code") val esicCode: String?,
    @SerializedName("pt_number") val ptNumber: String?,
    val address: String?,
    val state: String?,
    val district: String?,
    @SerializedName("contact_person") val contactPerson: String?,
    val mobile: String?,
    val email: String?,
    val status: String?,
    @SerializedName("subscription_status") val subscriptionStatus: String?,
    @SerializedName("trial_ends_at") val trialEndsAt: String?,
)
