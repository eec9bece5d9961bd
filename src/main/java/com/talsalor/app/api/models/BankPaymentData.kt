/*
 * Bank payment rows for one month and year, with a nullable total.
 */
package com.talsalor.app.api.models

data class BankPaymentData(
    val month: Int,
    val year:  Int,
    val rows:  List<BankPaymentRow>,
    val total: Double?,
)
