/*
 * Summarises one monthly payroll run: its status, payslip count and net total, all nullable.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PayrollPeriod(val id: Int, val month: Int, val year: Int,
    val status: String?, @SerializedName("payslip_count") val payslipCount: Int?,
    @SerializedName("total_net") val totalNet: Double?)
