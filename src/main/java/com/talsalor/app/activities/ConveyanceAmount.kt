package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val ConveyanceAmount: (PayslipFull) -> Double = { it.conveyance ?: 0.0 }
