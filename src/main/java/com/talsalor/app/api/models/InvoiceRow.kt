/*
 * Holds one invoice record decoded from JSON by Gson; @SerializedName maps each snake_case key to
 * its camelCase property, while id, subtotal and status match by their own names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every property except id is nullable, so a missing or null JSON value becomes null here.
 */
data class InvoiceRow(
    val id: Int,
    @SerializedName("contractor_id")   val contractorId: Int?,
    @SerializedName("contractor_name") val contractorName: String?,
    @SerializedName("wo_number")       val woNumber: String?,
    @SerializedName("invoice_number")  val invoiceNumber: String?,
    @SerializedName("invoice_date")    val invoiceDate: String?,
    @SerializedName("period_from")     val periodFrom: String?,
    @SerializedName("period_to")       val periodTo: String?,
    @SerializedName("due_date")        val dueDate: String?,
    val subtotal: Double?,
    @SerializedName("grand_total")     val grandTotal: Double?,
    @SerializedName("paid_amount")     val paidAmount: Double?,
    val status: String?,
)
