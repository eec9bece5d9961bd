package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Numeric stat counters for the attendance audit. */
data class AttendanceAuditStats(
    val total: Int? = 0,
    val manual: Int? = 0,
    val sanction: Int? = 0,
    @SerializedName("self_approved") val selfApproved: Int? = 0,
    @SerializedName("distinct_actors") val distinctActors: Int? = 0,
)
