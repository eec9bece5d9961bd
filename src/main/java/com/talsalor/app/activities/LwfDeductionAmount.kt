package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val LwfDeductionAmount: (PayslipFull) -> Double = { it.lwfDeduction ?: 0.0 }
