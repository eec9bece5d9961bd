/*
 * Describes one compliance obligation read from JSON, naming its responsible person both by id and
 * by display name, with every field but id nullable.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ComplianceItem(
    val id: Int,
    @SerializedName("compliance_name") val name: String?,
    @SerializedName("applicable_act") val applicableAct: String?,
    val frequency: String?,
    @SerializedName("responsible_person_id") val responsiblePersonId: Int?,
    @SerializedName("responsible_person_name") val responsiblePersonName: String?,
    @SerializedName("next_due") val nextDue: String?,
    val status: String?
)
