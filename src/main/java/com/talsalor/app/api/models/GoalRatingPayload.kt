/*
 * Pairs an id with a rating string and a nullable comment.
 */
package com.talsalor.app.api.models

data class GoalRatingPayload(
    val id: Int,
    val rating: String,
    val comment: String?
)
