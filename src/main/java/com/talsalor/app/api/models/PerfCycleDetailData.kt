/*
 * Bundles one cycle with its appraisal rows and its available employees; either list may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PerfCycleDetailData(
    val cycle: PerfCycle,
    val appraisals: List<PerfAppraisalRow>?,
    @SerializedName("available_employees") val availableEmployees: List<PerfAvailableEmployee>?
)
