/*
 * Carries one work order parsed by Gson, with @SerializedName mapping snake_case JSON keys to
 * camelCase properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id and contractorId are non-nullable; unannotated properties such as scope, status and
 * billed match JSON keys by their exact names.
 */
data class WorkOrderRow(
    val id: Int,
    @SerializedName("contractor_id") val contractorId: Int,
    @SerializedName("site_id")       val siteId: Int?,
    @SerializedName("site_name")     val siteName: String?,
    @SerializedName("wo_number")     val woNumber: String?,
    @SerializedName("wo_date")       val woDate: String?,
    val scope: String?,
    @SerializedName("start_date")    val startDate: String?,
    @SerializedName("end_date")      val endDate: String?,
    @SerializedName("wo_value")      val woValue: Double?,
    val status: String?,
    val notes: String?,
    @SerializedName("invoice_count") val invoiceCount: Int?,
    val billed: Double?
)
