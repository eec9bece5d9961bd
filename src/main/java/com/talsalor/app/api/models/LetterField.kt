/*
 * One named field, with a type and a required flag that may both be null.
 */
package com.talsalor.app.api.models

data class LetterField(
    val name: String,
    val type: String?,
    val required: Boolean?
)
