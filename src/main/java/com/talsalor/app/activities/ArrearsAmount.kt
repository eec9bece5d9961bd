package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val ArrearsAmount: (PayslipFull) -> Double = { it.arrears ?: 0.0 }
