/*
 * One case row Gson maps from snake_case JSON keys; every field but id may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PoshCaseRow(
    val id: Int,
    @SerializedName("case_number") val caseNumber: String?,
    val status: String?,
    @SerializedName("filed_at") val filedAt: String?,
    @SerializedName("committee_name") val committeeName: String?,
)
