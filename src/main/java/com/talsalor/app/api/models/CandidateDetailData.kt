/*
 * Pairs one candidate with its interview list, which may be null.
 */
package com.talsalor.app.api.models

data class CandidateDetailData(
    val candidate: Candidate,
    val interviews: List<CandidateInterview>?
)
