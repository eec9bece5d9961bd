package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val AdvanceRecoveryAmount: (PayslipFull) -> Double = { it.advanceRecovery ?: 0.0 }
