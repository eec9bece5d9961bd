/*
 * Response carrying only the id of a newly created concern.
 */
package com.talsalor.app.api.models

data class ConcernCreated(val id: Int)
