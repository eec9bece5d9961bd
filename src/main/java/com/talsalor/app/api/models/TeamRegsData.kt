/*
 * Splits request rows into a pending list and a recent list.
 */
package com.talsalor.app.api.models

data class TeamRegsData(
    val pending: List<TeamRegRow>,
    val recent: List<TeamRegRow>,
)
