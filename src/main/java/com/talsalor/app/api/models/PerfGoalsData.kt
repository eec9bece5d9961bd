/*
 * Holds one performance cycle with its employee, its optional goals and appraisal, and the
 * weightage_sum total.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PerfGoalsData(val cycle: PerfCycle, val employee: TdsEmployeeLite, val goals: List<AppraisalGoal>?,
    val appraisal: AppraisalDetail?, @SerializedName("weightage_sum") val weightageSum: Int?)
