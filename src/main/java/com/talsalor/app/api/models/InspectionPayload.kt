/*
 * Gson model of an inspection; @SerializedName gives snake_case JSON keys, while department and
 * remarks keep their property names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class InspectionPayload(
    @SerializedName("site_id") val siteId: Int? = null,
    @SerializedName("inspection_date") val inspectionDate: String,
    @SerializedName("inspector_name") val inspectorName: String? = null,
    val department: String? = null,
    @SerializedName("inspection_type") val inspectionType: String? = null,
    @SerializedName("notice_issued") val noticeIssued: Int? = 0,
    @SerializedName("compliance_deadline") val complianceDeadline: String? = null,
    val remarks: String? = null,
)
