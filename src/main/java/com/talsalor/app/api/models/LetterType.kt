package com.talsalor.app.api.models

/** A letter type, with its fields. */
data class LetterType(
    val type: String,
    val abbr: String?,
    val label: String?,
    val subject: String?,
    val fields: List<LetterField>?,
)
