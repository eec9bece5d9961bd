/*
 * Request body for posting a reply; isInternal stays null unless set.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConcernReplyReq(
    val body: String,
    @SerializedName("is_internal") val isInternal: Int? = null
)
