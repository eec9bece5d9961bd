package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val OvertimeAmount: (PayslipFull) -> Double = { it.overtimeAmount ?: 0.0 }
