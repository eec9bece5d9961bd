package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val LeaveEncashmentAmount: (PayslipFull) -> Double = { it.leaveEncashment ?: 0.0 }
