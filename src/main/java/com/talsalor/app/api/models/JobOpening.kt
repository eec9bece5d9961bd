/*
 * Holds one job opening decoded from JSON, with SerializedName mapping the snake_case keys onto
 * camelCase properties. Every property except id is nullable, so an absent or null value arrives
 * as null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Department, designation and branch each come as both an id and a display name. The salary range
 * is two separate Doubles. The posted and closing dates stay unparsed strings.
 */
data class JobOpening(
    val id: Int,
    val title: String?,
    @SerializedName("department_id") val departmentId: Int?,
    @SerializedName("designation_id") val designationId: Int?,
    @SerializedName("branch_id") val branchId: Int?,
    @SerializedName("employment_type") val employmentType: String?,
    val vacancies: Int?,
    @SerializedName("min_experience_years") val minExperienceYears: Double?,
    @SerializedName("salary_range_min") val salaryRangeMin: Double?,
    @SerializedName("salary_range_max") val salaryRangeMax: Double?,
    @SerializedName("job_description") val jobDescription: String?,
    val status: String?,
    @SerializedName("posted_on") val postedOn: String?,
    @SerializedName("closes_on") val closesOn: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("designation_name") val designationName: String?,
    @SerializedName("branch_name") val branchName: String?,
    @SerializedName("candidate_count") val candidateCount: Int?,
)
