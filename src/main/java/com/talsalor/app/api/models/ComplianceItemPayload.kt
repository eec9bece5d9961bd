/*
 * Shapes a compliance item for JSON, where only the name is required.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ComplianceItemPayload(
    @SerializedName("compliance_name") val name: String,
    @SerializedName("applicable_act") val applicableAct: String? = null,
    val frequency: String = "monthly",
    @SerializedName("responsible_person_id") val responsiblePersonId: Int? = null,
    @SerializedName("due_date") val dueDate: String? = null
)
