/*
 * Holds a created company's id, slug, admin username and password, and plan id. Only id is
 * non-null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CreateCompanyData(
    val id: Int,
    val slug: String?,
    @SerializedName("admin_username") val adminUsername: String?,
    @SerializedName("admin_password") val adminPassword: String?,
    @SerializedName("plan_id")        val planId: Int?
)
