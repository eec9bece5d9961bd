/*
 * Holds Gson-decoded month data: month, year, day count, employees, and an optional nested string
 * map.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class MusterData(
    val month: Int,
    val year: Int,
    @SerializedName("days_in_month")
    val daysInMonth: Int,
    val employees: List<MusterEmployee>,
    val pivot: Map<String, Map<String, String>>?
)
