/*
 * Wraps a single PlanRow under the JSON key plan.
 */
package com.talsalor.app.api.models

data class PlanShowData(val plan: PlanRow)
