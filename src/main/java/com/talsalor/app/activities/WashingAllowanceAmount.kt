package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val WashingAllowanceAmount: (PayslipFull) -> Double = { it.washingAllowance ?: 0.0 }
