/*
 * Maps one case record from snake_case JSON keys through SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field, id included, is nullable, so absent keys become null; dates stay unparsed strings.
 */
data class PoshCaseDetail(
    val id: Int?,
    @SerializedName("case_number") val caseNumber: String?,
    val status: String?,
    @SerializedName("filed_at") val filedAt: String?,
    @SerializedName("incident_date") val incidentDate: String?,
    @SerializedName("incident_place") val incidentPlace: String?,
    val narrative: String?,
    val outcome: String?,
    @SerializedName("closed_on") val closedOn: String?,
    @SerializedName("committee_name") val committeeName: String?,
    @SerializedName("branch_name") val branchName: String?
)
