/*
 * Holds one company's identity numbers, address, contact, admin login and plan choice as a
 * Gson-mapped JSON object. Properties with @SerializedName use the given snake_case keys, while
 * address, state, district, mobile and email keep their property names as keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only name must be given. Every other field defaults to null, so a caller can set just the fields
 * it needs by name. planId is the only numeric field.
 */
data class CompanyPayload(
    @SerializedName("company_name") val name: String,
    @SerializedName("legal_name") val legalName: String? = null,
    @SerializedName("gst_number") val gstNumber: String? = null,
    @SerializedName("pan_number") val panNumber: String? = null,
    @SerializedName("cin_number") val cinNumber: String? = null,
    @SerializedName("labour_license_no") val labourLicenseNo: String? = null,
    @SerializedName("pf_code") val pfCode: String? = null,
    @SerializedName("esic_code") val esicCode: String? = null,
    @SerializedName("pt_number") val ptNumber: String? = null,
    val address: String? = null,
    val state: String? = null,
    val district: String? = null,
    @SerializedName("contact_person") val contactPerson: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    @SerializedName("admin_name") val adminName: String? = null,
    @SerializedName("admin_username") val adminUsername: String? = null,
    @SerializedName("admin_password") val adminPassword: String? = null,
    @SerializedName("plan_id") val planId: Int? = null,
    @SerializedName("billing_cycle") val billingCycle: String? = null
)
