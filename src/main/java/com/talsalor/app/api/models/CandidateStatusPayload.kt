/*
 * Wraps one status string, which Gson maps to a JSON object keyed status.
 */
package com.talsalor.app.api.models

data class CandidateStatusPayload(val status: String)
