package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val EducationAllowanceAmount: (PayslipFull) -> Double = { it.educationAllowance ?: 0.0 }
