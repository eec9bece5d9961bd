package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val BonusAndIncentiveAmount: (PayslipFull) -> Double = { (it.bonus ?: 0.0) + (it.incentive ?: 0.0) }
