package com.talsalor.app.api.models

/** Wrapper for the license list. */
data class LicensesData(
    val licenses: List<LicenseRow>,
)
