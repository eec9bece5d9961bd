/*
 * Describes a user read from JSON: identity, role, contact and company details, super-admin and
 * impersonation flags, and permission names.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null, so every other field needs a null check.
 */
data class UserDto(
    val id: Int,
    val name: String?,
    val role: String?,
    @SerializedName("role_id")
    val roleId: Int?,
    val email: String?,
    val mobile: String?,
    @SerializedName("company_id")
    val companyId: Int?,
    @SerializedName("company_name")
    val companyName: String?,
    @SerializedName("is_super_admin")
    val isSuperAdmin: Boolean? = false,
    @SerializedName("is_impersonating")
    val isImpersonating: Boolean? = false,
    val permissions: List<String>? = null
)
