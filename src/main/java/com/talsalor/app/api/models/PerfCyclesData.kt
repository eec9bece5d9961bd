/*
 * Wraps a nullable list of cycles with a nullable total.
 */
package com.talsalor.app.api.models

data class PerfCyclesData(
    val items: List<PerfCycle>?,
    val total: Int?
)
