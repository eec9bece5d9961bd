package com.talsalor.app.utils

/**
 * The permission strings that the login returns: "module.action", e.g. "employees.view".
 */
object Permissions {

    fun allows(perms: Set<String>, module: String, action: String): Boolean =
        "$module.$action" in perms

    /** A module shows in navigation when the user holds any action on it. */
    fun canSee(perms: Set<String>, module: String): Boolean =
        perms.any { it.startsWith("$module.") }
}
