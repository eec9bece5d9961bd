/*
 * Wraps the LeaveApplication records read from the applications key.
 */
package com.talsalor.app.api.models

data class LeaveHistoryData(
    val applications: List<LeaveApplication>,
)
