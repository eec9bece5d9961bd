package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val TdsDeductionAmount: (PayslipFull) -> Double = { it.tdsDeduction ?: 0.0 }
