/*
 * Wraps the register rows for year fy alongside the optional fy_label string from JSON.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class TdsDashboardData(
    val fy: Int,
    @SerializedName("fy_label") val fyLabel: String?,
    val rows: List<TdsRegisterRow>
)
