/*
 * One employee's bank payment line with identity, bank details, net salary and an alert note, read
 * by Gson from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys, so ifsc reads ifsc_code.
 */
data class BankPaymentRow(
    @SerializedName("employee_code") val code: String?,
    @SerializedName("employee_name") val name: String?,
    @SerializedName("bank_name")     val bankName: String?,
    @SerializedName("bank_account")  val bankAccount: String?,
    @SerializedName("ifsc_code")     val ifsc: String?,
    @SerializedName("bank_branch")   val bankBranch: String?,
    @SerializedName("net_salary")    val netSalary: Double?,
    @SerializedName("alert_note")    val alertNote: String?,
)
