/*
 * Wraps one status string as a JSON body.
 */
package com.talsalor.app.api.models

data class StatusPayload(val status: String)
