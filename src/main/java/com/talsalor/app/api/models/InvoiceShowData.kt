package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// ── Invoice models ────────────────────────────────────────────
data class InvoiceShowData(
    val invoice: InvoiceFull,
    val contractor: Contractor?,

    @SerializedName("work_order")
    val workOrder: WorkOrderRow?,

    val items: List<InvoiceItem>,
    val payments: List<PaymentRow>
)
