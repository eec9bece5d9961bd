package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** One row of the letter list. */
data class LetterRow(
    val id: Int,
    @SerializedName("letter_type")  val letterType: String?,
    @SerializedName("reference_no") val referenceNo: String?,
    @SerializedName("letter_date")  val letterDate: String?,
    val subject: String?,
    @SerializedName("created_at")   val createdAt: String?,
    @SerializedName("issuer_name")  val issuerName: String?,
)
