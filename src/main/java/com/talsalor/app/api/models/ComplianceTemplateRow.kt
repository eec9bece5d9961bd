/*
 * Describes one compliance library template as read back from JSON, along with a count of
 * subscribed companies.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; subscribedCompanies defaults to 0 in Kotlin, but Gson may leave it null
 * when the key is missing, because it does not go through this constructor.
 */
data class ComplianceTemplateRow(
    val id: Int,
    @SerializedName("template_code")       val templateCode:          String?,
    @SerializedName("compliance_name")     val complianceName:        String?,
    @SerializedName("applicable_act")      val applicableAct:         String?,
    val frequency:                                                    String?,
    @SerializedName("applicable_to")       val applicableTo:          String?,
    val description:                                                  String?,
    @SerializedName("default_due_day")     val defaultDueDay:         Int?,
    val status:                                                       String?,
    @SerializedName("subscribed_companies") val subscribedCompanies: Int? = 0
)
