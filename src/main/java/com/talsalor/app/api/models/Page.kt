package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// --- generic paging envelope ---
data class Page<T>(
    val items: List<T>,
    val page: Int,
    @SerializedName("per_page") val perPage: Int,
    val total: Int,
    @SerializedName("total_pages") val totalPages: Int
)
