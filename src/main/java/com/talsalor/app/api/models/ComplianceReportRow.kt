/*
 * Maps one compliance report row from JSON, with Gson renaming the snake_case keys to shorter
 * property names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so keys absent from the JSON are left null.
 */
data class ComplianceReportRow(
    @SerializedName("compliance_name")    val name:          String?,
    @SerializedName("applicable_act")     val act:           String?,
    val frequency:                                           String?,
    @SerializedName("due_date")           val dueDate:       String?,
    @SerializedName("compliance_status")  val status:        String?,
    @SerializedName("completed_date")     val completedDate: String?,
    val remarks:                                             String?
)
