/*
 * Describes one payment to send, with snake_case JSON keys mapped through SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PaymentPayload(val amount: Double, @SerializedName("payment_date") val paymentDate: String? = null,
    val mode: String = "bank_transfer", @SerializedName("reference_no") val referenceNo: String? = null,
    @SerializedName("bank_name") val bankName: String? = null, val notes: String? = null)
