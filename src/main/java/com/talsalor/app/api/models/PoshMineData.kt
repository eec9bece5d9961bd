/*
 * Wraps the list of case rows that Gson reads from the items key.
 */
package com.talsalor.app.api.models

data class PoshMineData(
    val items: List<PoshCaseRow>,
)
