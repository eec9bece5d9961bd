package com.talsalor.app.api.models

// ---------- EMPLOYEE PROFILE ----------
data class EmployeeProfileData(
    val employee: Map<String, Any?>?
)
