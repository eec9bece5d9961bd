/*
 * Models one admin log entry read from JSON, with snake_case keys mapped to camelCase properties
 * via SerializedName.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, and username and userName read two separate JSON keys.
 */
data class AdminLogRow(
    val id: Int,
    @SerializedName("user_id") val userId: Int?,
    val action: String?,
    val module: String?,
    val description: String?,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("user_name") val userName: String?,
    val username: String?,
    @SerializedName("role_name") val roleName: String?,
)
