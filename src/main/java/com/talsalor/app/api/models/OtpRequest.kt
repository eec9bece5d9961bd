package com.talsalor.app.api.models

// --- auth ---
data class OtpRequest(val mobile: String)
