/*
 * Billing dashboard payload with optional invoice KPIs, per-contractor billing and recent invoice
 * rows.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class BillingDashboardData(
    val kpi: InvoiceKpi?,
    @SerializedName("by_contractor") val byContractor: List<ContractorBilling>,
    val recent: List<InvoiceRow>,
)
