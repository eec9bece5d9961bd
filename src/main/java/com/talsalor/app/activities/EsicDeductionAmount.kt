package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val EsicDeductionAmount: (PayslipFull) -> Double = { it.esicDeduction ?: 0.0 }
