/*
 * Holds an employee's personal, identity-number and address fields. SerializedName maps each field
 * whose Kotlin name differs to its snake_case JSON key, such as code to employee_code.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only name must be supplied to construct one. Every other field is nullable and defaults to null,
 * except gender, maritalStatus and nationality, which default to male, single and Indian. These
 * defaults apply only when the object is built in Kotlin. The class applies no format checks to
 * numbers, pincodes or dates.
 */
data class PersonalPayload(
    @SerializedName("employee_code") val code: String? = null,
    @SerializedName("employee_name") val name: String,
    @SerializedName("father_name") val fatherName: String? = null,
    @SerializedName("mother_name") val motherName: String? = null,
    val gender: String? = "male",
    val dob: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    @SerializedName("aadhaar_number") val aadhaarNumber: String? = null,
    @SerializedName("pan_number") val panNumber: String? = null,
    @SerializedName("uan_number") val uanNumber: String? = null,
    @SerializedName("esic_number") val esicNumber: String? = null,
    @SerializedName("blood_group") val bloodGroup: String? = null,
    @SerializedName("marital_status") val maritalStatus: String? = "single",
    val category: String? = null,
    val religion: String? = null,
    val nationality: String? = "Indian",
    val address: String? = null,
    @SerializedName("current_state") val currentState: String? = null,
    @SerializedName("current_pincode") val currentPincode: String? = null,
    @SerializedName("permanent_address") val permanentAddress: String? = null,
    @SerializedName("permanent_state") val permanentState: String? = null,
    @SerializedName("permanent_pincode") val permanentPincode: String? = null,
    @SerializedName("emergency_contact") val emergencyContact: String? = null
)
