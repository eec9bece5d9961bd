/*
 * Holds one invoice as Gson decodes it from a JSON object, mapping snake_case keys to camelCase
 * properties through SerializedName, while unannotated fields match keys by their own names. It
 * computes nothing: rates, tax amounts, deductions and totals are kept exactly as received, and
 * dates stay unparsed strings.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null, and every other field is nullable, so a key can be absent or null.
 */
data class InvoiceFull(
    val id: Int,
    @SerializedName("invoice_number") val invoiceNumber: String?,
    @SerializedName("contractor_id") val contractorId: Int?,
    @SerializedName("work_order_id") val workOrderId: Int?,
    @SerializedName("invoice_date") val invoiceDate: String?,
    @SerializedName("period_from") val periodFrom: String?,
    @SerializedName("period_to") val periodTo: String?,
    @SerializedName("due_date") val dueDate: String?,
    val subtotal: Double?,
    @SerializedName("cgst_rate") val cgstRate: Double?,
    @SerializedName("sgst_rate") val sgstRate: Double?,
    @SerializedName("igst_rate") val igstRate: Double?,
    @SerializedName("cgst_amount") val cgstAmount: Double?,
    @SerializedName("sgst_amount") val sgstAmount: Double?,
    @SerializedName("igst_amount") val igstAmount: Double?,
    @SerializedName("tds_rate") val tdsRate: Double?,
    @SerializedName("tds_amount") val tdsAmount: Double?,
    @SerializedName("other_deductions") val otherDeductions: Double?,
    @SerializedName("grand_total") val grandTotal: Double?,
    @SerializedName("paid_amount") val paidAmount: Double?,
    val status: String?,
    val notes: String?
)
