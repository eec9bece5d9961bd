/*
 * Holds a list of PlanRow records under the JSON key plans.
 */
package com.talsalor.app.api.models

data class PlansListData(val plans: List<PlanRow>)
