/*
 * A page of candidates with a total; Gson leaves either field null when absent.
 */
package com.talsalor.app.api.models

data class CandidatesPage(val items: List<Candidate>?, val total: Int?)
