package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val HraAmount: (PayslipFull) -> Double = { it.hra ?: 0.0 }
