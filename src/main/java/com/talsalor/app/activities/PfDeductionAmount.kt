package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val PfDeductionAmount: (PayslipFull) -> Double = { it.pfDeduction ?: 0.0 }
