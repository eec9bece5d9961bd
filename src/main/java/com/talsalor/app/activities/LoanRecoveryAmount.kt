package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val LoanRecoveryAmount: (PayslipFull) -> Double = { it.loanRecovery ?: 0.0 }
