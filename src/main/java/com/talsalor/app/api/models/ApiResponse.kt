package com.talsalor.app.api.models

/* ══════════════════════════════════════════════════════════════
   WRAPPER
══════════════════════════════════════════════════════════════ */

data class ApiResponse<T>(
    val success: Boolean,
    val message: String?,
    val data:    T?
)
