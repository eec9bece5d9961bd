package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// ── Shift ──────────────────────────────────────────────────────────────────────
data class Shift(
    val id:              Int,
    @SerializedName("shift_name")        val shiftName:       String,
    @SerializedName("shift_type")        val shiftType:       String?,
    @SerializedName("start_time")        val startTime:       String,
    @SerializedName("end_time")          val endTime:         String,
    @SerializedName("grace_period_min")  val graceMin:        Int?,
    @SerializedName("break_min")         val breakMin:        Int?,
    val status:          String?,
    @SerializedName("employees_count")   val employeesCount:  Int? = null,
)
