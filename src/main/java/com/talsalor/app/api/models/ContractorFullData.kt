/*
 * Wraps one Contractor under the JSON key contractor.
 */
package com.talsalor.app.api.models

data class ContractorFullData(
    val contractor: Contractor
)
