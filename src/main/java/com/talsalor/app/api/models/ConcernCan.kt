package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/** Actions permitted on a concern */
data class ConcernCan(
    val reply: Boolean = false,
    val assign: Boolean = false,
    val escalate: Boolean = false,
    val resolve: Boolean = false,
    val reopen: Boolean = false,
    val withdraw: Boolean = false,
    @SerializedName("see_internal") val seeInternal: Boolean = false
)
