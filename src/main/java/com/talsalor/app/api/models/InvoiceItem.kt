/*
 * Holds one invoice line, with the invoice_id and hsn_sac keys mapped through SerializedName;
 * amount is stored as given rather than derived from quantity and rate.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InvoiceItem(
    val id: Int? = null,
    @SerializedName("invoice_id") val invoiceId: Int? = null,
    val description: String?,
    @SerializedName("hsn_sac") val hsnSac: String? = null,
    val quantity: Double? = 0.0,
    val rate: Double? = 0.0,
    val amount: Double? = 0.0
)
