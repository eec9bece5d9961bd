/*
 * Holds a list of PolicyRow records under the JSON key policies.
 */
package com.talsalor.app.api.models

data class PoliciesData(val policies: List<PolicyRow>)
