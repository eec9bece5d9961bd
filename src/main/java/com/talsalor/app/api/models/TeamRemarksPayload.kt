/*
 * Body holding optional remarks text, which is null when not given.
 */
package com.talsalor.app.api.models

data class TeamRemarksPayload(val remarks: String? = null)
