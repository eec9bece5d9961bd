/*
 * Pairs a SimpleContractor with a list of WorkOrderRow entries in one payload.
 */
package com.talsalor.app.api.models

data class WorkOrdersData(
    val contractor: SimpleContractor,
    val orders: List<WorkOrderRow>
)
