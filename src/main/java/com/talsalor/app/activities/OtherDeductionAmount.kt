package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val OtherDeductionAmount: (PayslipFull) -> Double = { it.otherDeduction ?: 0.0 }
