/*
 * Pairs one concern with its replies and a can object, both defaulted.
 */
package com.talsalor.app.api.models

data class ConcernDetail(
    val concern: Concern,
    val replies: List<ConcernReply> = emptyList(),
    val can: ConcernCan = ConcernCan()
)
