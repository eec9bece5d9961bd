/*
 * Status counts; each defaults to 0, yet any field may still be null.
 */
package com.talsalor.app.api.models

data class RegularizationCounts(
    val pending: Int? = 0,
    val approved: Int? = 0,
    val rejected: Int? = 0,
    val total: Int? = 0
)
