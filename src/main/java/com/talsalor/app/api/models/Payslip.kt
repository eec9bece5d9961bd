package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// ─── SALARY ───────────────────────────────────────────────────────────────────

data class Payslip(
    val id: Int, val month: Int, val year: Int,
    val gross: Double,
    @SerializedName("net_salary") val netSalary: Double,
    @SerializedName("total_deduction") val totalDeduction: Double
)
