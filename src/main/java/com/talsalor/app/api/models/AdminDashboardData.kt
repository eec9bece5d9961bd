/*
 * Admin dashboard payload built by Gson, with snake_case JSON keys mapped to properties through
 * SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only stats is declared nullable; the three lists are declared non-null.
 */
data class AdminDashboardData(
    val stats: AdminStats?,
    @SerializedName("recent_companies") val recentCompanies: List<CompanyShort>,
    val expiring: List<ExpiringSubscription>,
    @SerializedName("recent_logs") val recentLogs: List<AdminLogRow>,
)
