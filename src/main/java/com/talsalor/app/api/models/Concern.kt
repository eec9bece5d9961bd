/*
 * Holds one concern record decoded by Gson. @SerializedName maps the JSON's snake_case keys onto
 * camelCase properties, and properties without the annotation match their key by name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every property except id is nullable, so callers must handle absent values. The anonymous and
 * confidential flags and the reply count are Ints rather than Booleans, and timestamps stay as
 * unparsed Strings.
 */
data class Concern(
    val id: Int,
    @SerializedName("company_id")         val companyId: Int?,
    @SerializedName("raised_by_user_id")  val raisedByUserId: Int?,
    @SerializedName("raised_by_emp_id")   val raisedByEmpId: Int?,
    @SerializedName("target_role")        val targetRole: String?,
    @SerializedName("assigned_to_user_id") val assignedToUserId: Int?,
    val category: String?,
    val subject: String?,
    val body: String?,
    val priority: String?,
    val status: String?,
    @SerializedName("is_anonymous")        val isAnonymous: Int? = 0,
    @SerializedName("is_confidential")     val isConfidential: Int? = 0,
    @SerializedName("parent_concern_id")   val parentConcernId: Int? = null,
    @SerializedName("sla_due_at")          val slaDueAt: String? = null,
    @SerializedName("resolved_at")         val resolvedAt: String? = null,
    @SerializedName("created_at")          val createdAt: String?,
    @SerializedName("updated_at")          val updatedAt: String? = null,
    @SerializedName("raised_by_name")      val raisedByName: String? = null,
    @SerializedName("assigned_to_name")    val assignedToName: String? = null,
    @SerializedName("reply_count")         val replyCount: Int? = 0
)
