/*
 * Carries the fields for a shift, mapped to snake_case JSON keys through Gson's SerializedName
 * annotations.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers that omit them get the defaults general, 15, 60 and active; status has no
 * annotation, so Gson matches its property name.
 */
data class ShiftPayload(
    @SerializedName("shift_name")   val shiftName:  String,
    @SerializedName("shift_type")   val shiftType:  String? = "general",
    @SerializedName("start_time")   val startTime:  String,
    @SerializedName("end_time")     val endTime:    String,
    @SerializedName("grace_period_min") val graceMin: Int? = 15,
    @SerializedName("break_min")    val breakMin:   Int? = 60,
    val status: String? = "active"
)
