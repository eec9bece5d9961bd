/*
 * Pairs one policy with its targeting, which may be absent.
 */
package com.talsalor.app.api.models

data class PolicyShowData(
    val policy: PolicyRow,
    val targets: PolicyTargets?
)
