/*
 * Bundles one contractor with invoice rows and with work orders read from the work_orders key.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InvoicesData(
    val contractor: SimpleContractor,
    val invoices: List<InvoiceRow>,

    @SerializedName("work_orders")
    val workOrders: List<WorkOrderShort>
)
