package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val PtDeductionAmount: (PayslipFull) -> Double = { it.ptDeduction ?: 0.0 }
