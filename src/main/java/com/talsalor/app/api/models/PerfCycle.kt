/*
 * Holds one performance cycle as Gson reads it, keeping its period and due dates as unparsed
 * strings.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field but id is nullable, including the enrolled and finalized integers.
 */
data class PerfCycle(
    val id: Int,
    @SerializedName("cycle_name")         val cycleName: String?,
    @SerializedName("period_from")        val periodFrom: String?,
    @SerializedName("period_to")          val periodTo: String?,
    @SerializedName("self_appraisal_due") val selfAppraisalDue: String?,
    @SerializedName("manager_review_due") val managerReviewDue: String?,
    val status: String?,
    val enrolled: Int?,
    val finalized: Int?
)
