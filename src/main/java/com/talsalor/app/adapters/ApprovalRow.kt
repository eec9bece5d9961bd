package com.talsalor.app.adapters

/**
 * Row used by the approvals list screens, with "canX" flags that decide
 * which action buttons are shown.
 */
data class ApprovalRow(
    val id: Int,
    val title: String,
    val subtitle: String?,
    val reason: String?,
    val badge: String?,
    val canApprove: Boolean,
    val canReject: Boolean,
    val canDelete: Boolean
)
