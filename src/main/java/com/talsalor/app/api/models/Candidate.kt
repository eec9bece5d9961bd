/*
 * Holds one candidate record as read from JSON by Gson. @SerializedName maps each snake_case key
 * to a camelCase property, and unannotated properties use their own names as keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so an absent or null JSON value gives null. Dates stay raw
 * strings, and pay figures are Doubles that are not rounded.
 */
data class Candidate(
    val id: Int,
    @SerializedName("opening_id")   val openingId: Int?,
    @SerializedName("full_name")    val fullName: String?,
    val email: String?,
    val mobile: String?,
    @SerializedName("current_company") val currentCompany: String?,
    @SerializedName("current_ctc")  val currentCtc: Double?,
    @SerializedName("expected_ctc") val expectedCtc: Double?,
    @SerializedName("experience_years") val experienceYears: Double?,
    val qualification: String?,
    val source: String?,
    val notes: String?,
    val status: String?,
    @SerializedName("offer_ctc")    val offerCtc: Double?,
    @SerializedName("offer_date")   val offerDate: String?,
    @SerializedName("expected_joining") val expectedJoining: String?,
    @SerializedName("employee_id")  val employeeId: Int?,
    @SerializedName("opening_title") val openingTitle: String?,
    @SerializedName("opening_status") val openingStatus: String?,
    @SerializedName("converted_employee_code") val convertedEmployeeCode: String?
)
