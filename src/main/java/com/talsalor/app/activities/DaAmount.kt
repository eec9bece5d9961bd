package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val DaAmount: (PayslipFull) -> Double = { it.da ?: 0.0 }
