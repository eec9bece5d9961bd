/*
 * Holds one appraisal as Gson maps it from JSON. It flattens the appraisal's ratings and comments,
 * its cycle name and dates, and the employee and manager names into a single object.
 * @SerializedName ties each snake_case key to a camelCase property. Unannotated properties such as
 * status and recommendation match keys of their own name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Ratings, the increment percentage and all dates stay as strings, so any parsing or formatting is
 * left to the caller.
 */
data class AppraisalDetail(
    val id: Int,
    @SerializedName("employee_id")    val employeeId: Int?,
    @SerializedName("manager_id")     val managerId: Int?,
    val status: String?,
    @SerializedName("self_rating")    val selfRating: String?,
    @SerializedName("self_comments")  val selfComments: String?,
    @SerializedName("manager_rating") val managerRating: String?,
    @SerializedName("manager_comments") val managerComments: String?,
    @SerializedName("final_rating")   val finalRating: String?,
    val recommendation: String?,
    @SerializedName("increment_pct")  val incrementPct: String?,
    @SerializedName("hr_comments")    val hrComments: String?,
    @SerializedName("cycle_name")     val cycleName: String?,
    @SerializedName("period_from")    val periodFrom: String?,
    @SerializedName("period_to")      val periodTo: String?,
    @SerializedName("self_appraisal_due")  val selfAppraisalDue: String?,
    @SerializedName("manager_review_due")  val managerReviewDue: String?,
    @SerializedName("cycle_status")   val cycleStatus: String?,
    @SerializedName("employee_code")  val employeeCode: String?,
    @SerializedName("employee_name")  val employeeName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("manager_name")   val managerName: String?,
)
