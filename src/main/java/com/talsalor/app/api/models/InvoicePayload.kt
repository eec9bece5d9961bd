/*
 * Describes one invoice as a JSON request body, with its contractor, number, optional work order
 * and dates, tax and deduction rates, status and line items.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * The dates are plain strings, unchecked here. Any rate or deduction left out is sent as 0.0, and
 * status is sent as "submitted" unless set.
 */
data class InvoicePayload(
    @SerializedName("contractor_id")
    val contractorId: Int,
    @SerializedName("invoice_number")
    val invoiceNumber: String,
    @SerializedName("work_order_id")
    val workOrderId: Int? = null,
    @SerializedName("invoice_date")
    val invoiceDate: String? = null,
    @SerializedName("period_from")
    val periodFrom: String? = null,
    @SerializedName("period_to")
    val periodTo: String? = null,
    @SerializedName("due_date")
    val dueDate: String? = null,
    
    // Taxes & Deductions
    @SerializedName("cgst_rate")
    val cgstRate: Double = 0.0,
    @SerializedName("sgst_rate")
    val sgstRate: Double = 0.0,
    @SerializedName("igst_rate")
    val igstRate: Double = 0.0,
    @SerializedName("tds_rate")
    val tdsRate: Double = 0.0,
    @SerializedName("other_deductions")
    val otherDeductions: Double = 0.0,
    val status: String = "submitted",
    val notes: String? = null,
    
    val items: List<InvoiceItem>
)
