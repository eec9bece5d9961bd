/*
 * Holds a list of openings, a total and per-key pipeline counts, all nullable.
 */
package com.talsalor.app.api.models

data class OpeningsPage(
    val items: List<JobOpening>?,
    val total: Int?,
    val pipeline: Map<String, Int>?
)
