/*
 * Groups team leave rows into a pending list and a recent list.
 */
package com.talsalor.app.api.models

data class TeamLeavesData(val pending: List<TeamLeaveRow>, val recent: List<TeamLeaveRow>)
