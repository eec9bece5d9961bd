package com.talsalor.app.api.models

/**
 * Data of a create, update or workflow call: the id of the record it touched.
 */
data class IdData(val id: Int?)
