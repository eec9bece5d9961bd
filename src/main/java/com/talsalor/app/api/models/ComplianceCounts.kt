/*
 * Tallies compliance items per status; each nullable count defaults to zero.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ComplianceCounts(
    val pending: Int? = 0,
    @SerializedName("in_progress") val inProgress: Int? = 0,
    val completed: Int? = 0,
    val overdue: Int? = 0,
    val total: Int? = 0
)
