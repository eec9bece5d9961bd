package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

// --- openings ---
data class OpeningDetailData(
    val opening: JobOpening,
    @SerializedName("candidate_counts") val candidateCounts: Map<String, Int>?
)
