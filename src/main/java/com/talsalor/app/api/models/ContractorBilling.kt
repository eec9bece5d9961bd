/*
 * Per-contractor billing totals; only id is non-null, so amounts need null checks.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ContractorBilling(
    val id: Int,
    @SerializedName("contractor_name") val contractorName: String?,
    @SerializedName("invoice_count") val invoiceCount: Int?,
    val billed: Double?,
    val paid: Double?,
    val outstanding: Double?
)
