package com.talsalor.app.api.models

/** Wrapper for the list of letter types. */
data class LetterTypesData(
    val types: List<LetterType>?,
)
