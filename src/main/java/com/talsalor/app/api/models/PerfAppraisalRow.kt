/*
 * Holds one appraisal row as Gson reads it from JSON, joining the appraisal's status and ratings
 * with the employee, designation, department and manager names and the goal totals.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Snake_case keys map through SerializedName, while id, status and recommendation match by field
 * name; all three ratings stay strings.
 */
data class PerfAppraisalRow(
    val id: Int,
    @SerializedName("employee_id")     val employeeId: Int?,
    val status: String?,
    @SerializedName("self_rating")     val selfRating: String?,
    @SerializedName("manager_rating")  val managerRating: String?,
    @SerializedName("final_rating")    val finalRating: String?,
    val recommendation: String?,
    @SerializedName("employee_code")   val employeeCode: String?,
    @SerializedName("employee_name")   val employeeName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("manager_name")    val managerName: String?,
    @SerializedName("goal_count")      val goalCount: Int?,
    @SerializedName("weightage_sum")   val weightageSum: Int?
)
