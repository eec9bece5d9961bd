package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

private val NoticePayRecoveryAmount: (PayslipFull) -> Double = { it.noticePayRecovery ?: 0.0 }
