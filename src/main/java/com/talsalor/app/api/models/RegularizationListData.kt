/*
 * Regularization rows together with their status counts, which may be absent.
 */
package com.talsalor.app.api.models

data class RegularizationListData(
    val items: List<RegularizationRow>,
    val counts: RegularizationCounts?
)
