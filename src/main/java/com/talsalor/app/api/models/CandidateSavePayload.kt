/*
 * Holds one candidate's details, tied to an opening by its id, for Gson to map to and from JSON.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CandidateSavePayload(
    @SerializedName("opening_id") val openingId: Int,
    @SerializedName("full_name") val fullName: String,
    val email: String?,
    val mobile: String?,
    @SerializedName("current_company") val currentCompany: String?,
    @SerializedName("current_ctc") val currentCtc: Double?,
    @SerializedName("expected_ctc") val expectedCtc: Double?,
    @SerializedName("experience_years") val experienceYears: Double,
    val qualification: String?,
    val source: String,
    val notes: String?,
)
