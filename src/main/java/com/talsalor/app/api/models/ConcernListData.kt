/*
 * One page of concerns plus paging metadata, mapped from snake_case JSON keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConcernListData(
    val items: List<Concern>,
    val page: Int? = 1,
    @SerializedName("per_page") val perPage: Int? = 50,
    val total: Int? = 0,
    @SerializedName("total_pages") val totalPages: Int? = 1
)
