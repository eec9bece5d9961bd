/*
 * Holds three concern tallies read from JSON, each defaulting to zero.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConcernCounts(
    val open: Int = 0,
    @SerializedName("mine_raised") val mineRaised: Int = 0,
    @SerializedName("awaiting_my_reply") val awaitingMyReply: Int = 0
)
