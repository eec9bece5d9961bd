/*
 * Describes one employee's salary structure as a JSON body, with Gson mapping each snake_case key
 * to its Kotlin property.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and has a default, so a caller can name only the fields it sets: amounts
 * start at 0.0, salary type at monthly, and effective date, structure id and grade id at null.
 */
data class SalaryPayload(
    @SerializedName("salary_type")        val salaryType: String? = "monthly",
    @SerializedName("wage_rate")          val wageRate: Double? = 0.0,
    val basic: Double?                    = 0.0,
    val hra: Double?                      = 0.0,
    val conveyance: Double?               = 0.0,
    @SerializedName("special_allowance")  val specialAllowance: Double? = 0.0,
    @SerializedName("medical_allowance")  val medicalAllowance: Double? = 0.0,
    @SerializedName("other_allowance")    val otherAllowance: Double?   = 0.0,
    @SerializedName("effective_from")     val effectiveFrom: String?    = null,
    @SerializedName("monthly_tds")        val monthlyTds: Double?       = 0.0,
    @SerializedName("monthly_loan_emi")   val monthlyLoanEmi: Double?  = 0.0,
    @SerializedName("monthly_advance_emi")   val monthlyAdvanceEmi: Double?  = 0.0,
    @SerializedName("monthly_other_deduction") val monthlyOtherDeduction: Double? = 0.0,
    @SerializedName("structure_id")       val structureId: Int?         = null,
    @SerializedName("grade_id")           val gradeId: Int?             = null,
)
