/*
 * Holds summary invoice figures that Gson fills from JSON, with @SerializedName mapping the
 * snake_case keys to these properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and missing keys stay zero,
 * but an explicit JSON null still gives null.
 */
data class InvoiceKpi(
    @SerializedName("total_invoices")
    val totalInvoices: Int? = 0,
    @SerializedName("total_billed")
    val totalBilled: Double? = 0.0,
    @SerializedName("total_paid")
    val totalPaid: Double? = 0.0,
    val outstanding: Double? = 0.0,
    @SerializedName("paid_count")
    val paidCount: Int? = 0,
    @SerializedName("overdue_count")
    val overdueCount: Int? = 0
)
