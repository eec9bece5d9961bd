/*
 * Wraps optional remarks text as a JSON body, defaulting to null.
 */
package com.talsalor.app.api.models

data class MarkDoneRemarksPayload(
    val remarks: String? = null
)
