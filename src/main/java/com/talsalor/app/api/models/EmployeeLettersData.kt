/*
 * Holds one LetterEmployee, an optional list of LetterRow, and an untyped separation map.
 */
package com.talsalor.app.api.models

data class EmployeeLettersData(
    val employee: LetterEmployee,
    val letters: List<LetterRow>?,
    val separation: Map<String, Any>?,
)
