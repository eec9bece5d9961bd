/*
 * Defines the contractor record that Gson writes or reads as JSON. Each Kotlin property maps to a
 * snake_case key through @SerializedName, and mobile, email, address and status keep their own
 * names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only name is required. When Gson builds this from JSON it does not run the constructor, so keys
 * left out come back null. The defaults 0, "partial" and "active" apply only when Kotlin code
 * builds the object.
 */
data class ContractorPayload(
    @SerializedName("contractor_name")  val name: String,
    @SerializedName("contractor_code")  val code: String? = null,
    @SerializedName("labour_license_no") val labourLicenseNo: String? = null,
    @SerializedName("pf_code")          val pfCode: String? = null,
    @SerializedName("esic_code")        val esicCode: String? = null,
    @SerializedName("gst_number")       val gstNumber: String? = null,
    @SerializedName("pan_number")       val panNumber: String? = null,
    @SerializedName("agreement_start_date") val agreementStartDate: String? = null,
    @SerializedName("agreement_end_date")   val agreementEndDate: String? = null,
    @SerializedName("labour_strength")  val labourStrength: Int? = 0,
    @SerializedName("contact_person")   val contactPerson: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val address: String? = null,
    @SerializedName("compliance_status") val complianceStatus: String? = "partial",
    val status: String? = "active"
)
