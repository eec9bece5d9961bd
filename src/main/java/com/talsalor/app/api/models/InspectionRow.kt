/*
 * Gson model of a single inspection record, using the same JSON keys as InspectionPayload and
 * adding id and site_name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InspectionRow(
    val id: Int,
    @SerializedName("site_id") val siteId: Int?,
    @SerializedName("site_name") val siteName: String?,
    @SerializedName("inspection_date") val inspectionDate: String?,
    @SerializedName("inspector_name") val inspectorName: String?,
    val department: String?,
    @SerializedName("inspection_type") val inspectionType: String?,
    @SerializedName("notice_issued") val noticeIssued: Int?,
    @SerializedName("compliance_deadline") val complianceDeadline: String?,
    val remarks: String?,
)
