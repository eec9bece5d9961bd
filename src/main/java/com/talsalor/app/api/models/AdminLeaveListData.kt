/*
 * Pairs admin leave-application rows with optional counts typed as RegularizationCounts.
 */
package com.talsalor.app.api.models

data class AdminLeaveListData(
    val applications: List<AdminLeaveRow>,
    val counts: RegularizationCounts?,
)
