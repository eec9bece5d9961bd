/*
 * Bank account details with every field optional, mapped by Gson to snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Null defaults let a payload carry only some fields.
 */
data class BankPayload(
    @SerializedName("bank_name")    val bankName: String? = null,
    @SerializedName("bank_account") val bankAccount: String? = null,
    @SerializedName("ifsc_code")    val ifscCode: String? = null,
    @SerializedName("bank_branch")  val bankBranch: String? = null,
)
