package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val MedicalAllowanceAmount: (PayslipFull) -> Double = { it.medicalAllowance ?: 0.0 }
