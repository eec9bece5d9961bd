/*
 * Wraps a nullable CompanyShort, so an absent company key leaves it null.
 */
package com.talsalor.app.api.models

data class ImpersonateData(
    val company: CompanyShort?
)
