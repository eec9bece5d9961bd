package com.talsalor.app.api.models

/** Acknowledged and pending employees for a policy. */
data class PolicyAcksData(
    val acknowledged: List<PolicyAckRow>,
    val pending: List<PolicyPendingEmployee>,
)
