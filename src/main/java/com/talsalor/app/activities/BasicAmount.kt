package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val BasicAmount: (PayslipFull) -> Double = { it.basic ?: 0.0 }
