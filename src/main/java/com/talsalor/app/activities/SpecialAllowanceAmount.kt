package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val SpecialAllowanceAmount: (PayslipFull) -> Double = { it.specialAllowance ?: 0.0 }
