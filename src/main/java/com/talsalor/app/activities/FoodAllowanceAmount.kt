package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val FoodAllowanceAmount: (PayslipFull) -> Double = { it.foodAllowance ?: 0.0 }
