/*
 * Reply data after filing a case; any of its fields may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PoshFiledData(
    val id: Int?,
    @SerializedName("case_number") val caseNumber: String?,
    val status: String?,
)
