/*
 * Holds one stored payment, linked to its invoice through invoiceId.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PaymentRow(val id: Int, @SerializedName("invoice_id") val invoiceId: Int,
    @SerializedName("payment_date") val paymentDate: String?, val amount: Double?, val mode: String?,
    @SerializedName("reference_no") val referenceNo: String?, @SerializedName("bank_name") val bankName: String?,
    val notes: String?)
