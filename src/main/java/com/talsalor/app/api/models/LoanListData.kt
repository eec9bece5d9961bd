package com.talsalor.app.api.models

/** Envelope for the loan list: the employee plus their loans and repayments. */
data class LoanListData(
    val employee: LeaveEmployeeInfo,
    val loans: List<LoanRow>,
    val repayments: List<LoanRepaymentRow>,
)
