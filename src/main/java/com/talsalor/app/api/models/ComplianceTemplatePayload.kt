package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Payload for creating or updating a compliance library template.
 */
data class ComplianceTemplatePayload(
    @SerializedName("template_code")     val templateCode:     String? = null,
    @SerializedName("compliance_name")   val complianceName:   String,
    @SerializedName("applicable_act")    val applicableAct:    String? = null,
    val frequency:                                             String  = "monthly",
    @SerializedName("applicable_to")     val applicableTo:     String  = "all",
    val description:                                           String?  = null,
    @SerializedName("default_due_day")   val defaultDueDay:    Int?     = null,
    val status:                                                String  = "active"
)
