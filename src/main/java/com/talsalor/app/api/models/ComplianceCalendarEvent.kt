/*
 * Holds one dated occurrence of a compliance obligation for Gson to fill from JSON, mapping the
 * snake_case keys to camelCase properties.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ComplianceCalendarEvent(
    val id: Int,
    @SerializedName("compliance_id") val complianceId: Int,
    @SerializedName("compliance_name") val complianceName: String?,
    @SerializedName("applicable_act") val applicableAct: String?,
    val frequency: String?,
    @SerializedName("due_date") val dueDate: String?,
    @SerializedName("completed_date") val completedDate: String?,
    @SerializedName("compliance_status") val complianceStatus: String?,
    val remarks: String?,
    @SerializedName("updater_name") val updaterName: String?
)
