/*
 * Holds a member list plus a nullable manager and a nullable summary.
 */
package com.talsalor.app.api.models

data class TeamRosterData(
    val manager: TeamManager?,
    val members: List<TeamMember>,
    val summary: TeamSummary?,
)
