package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Result payload of generating a letter. */
data class LetterGenerateResult(
    val id: Int?,
    @SerializedName("reference_no") val referenceNo: String?,
    @SerializedName("print_path")   val printPath: String?,
)
