/*
 * Request body Gson serializes to file a case, with snake_case keys set by SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PoshFileReq(
    @SerializedName("incident_date") val incidentDate: String,
    @SerializedName("incident_place") val incidentPlace: String?,
    val narrative: String,
    @SerializedName("respondent_external_name") val respondentName: String,
    @SerializedName("respondent_external_role") val respondentRole: String?,
)
