/*
 * Holds per-status notice tallies, each a nullable Int defaulting to 0; open_count maps to
 * openCount.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class NoticeCounts(
    @SerializedName("open_count") val openCount: Int? = 0,
    val responded: Int? = 0,
    val closed: Int? = 0,
    val overdue: Int? = 0
)
