/*
 * Gson-mapped record pairing an id with an optional user_synced string list.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class PersonalUpdateData(
    val id: Int,
    @SerializedName("user_synced") val userSynced: List<String>? = null,
)
