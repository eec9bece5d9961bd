/*
 * Keeps the session and app settings as typed properties over one SharedPreferences file. Each
 * getter reads the file and each setter writes through apply, so values survive restarts and
 * nothing is cached here. clearSession wipes the file and then restores the base URL.
 */
package com.talsalor.app.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in session and the app's settings, kept in SharedPreferences.
 * [init] runs once, from the Application, before any other member is read.
 */
object PrefsManager {

    private const val FILE = "lcms_prefs"
    /**
     * Reading any property before init assigns this throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    /**
     * Absent keys read as null strings, 0 ints and false booleans. As a result, a userId,
     * companyId or siteId of 0 cannot be told apart from one that was never stored.
     */
    private fun str(key: String) = prefs.getString(key, null)
    /**
     * Passing null to putString removes the key, so setting a string property to null clears it.
     */
    private fun putStr(key: String, v: String?) = prefs.edit().putString(key, v).apply()
    private fun int(key: String) = prefs.getInt(key, 0)
    private fun putInt(key: String, v: Int) = prefs.edit().putInt(key, v).apply()
    private fun bool(key: String) = prefs.getBoolean(key, false)
    private fun putBool(key: String, v: Boolean) = prefs.edit().putBoolean(key, v).apply()

    var token: String? get() = str("token"); set(v) = putStr("token", v)
    /**
     * A token that is empty or only whitespace counts as signed out, the same as no token.
     */
    val isLoggedIn: Boolean get() = !token.isNullOrBlank()
    var userId: Int get() = int("user_id"); set(v) = putInt("user_id", v)
    var userName: String? get() = str("user_name"); set(v) = putStr("user_name", v)
    var role: String? get() = str("role"); set(v) = putStr("role", v)
    var roleId: Int get() = int("role_id"); set(v) = putInt("role_id", v)
    var companyId: Int get() = int("company_id"); set(v) = putInt("company_id", v)
    var companyName: String? get() = str("company_name"); set(v) = putStr("company_name", v)
    var isSuperAdmin: Boolean get() = bool("is_super_admin"); set(v) = putBool("is_super_admin", v)
    var isImpersonating: Boolean get() = bool("is_impersonating"); set(v) = putBool("is_impersonating", v)
    var permissions: Set<String>
        get() = prefs.getStringSet("permissions", null)?.toSet() ?: emptySet()
        set(v) = prefs.edit().putStringSet("permissions", v).apply()
    var employeeId: Int get() = int("employee_id"); set(v) = putInt("employee_id", v)
    var employeeCode: String? get() = str("employee_code"); set(v) = putStr("employee_code", v)
    var employeeName: String? get() = str("employee_name"); set(v) = putStr("employee_name", v)
    var siteId: Int get() = int("site_id"); set(v) = putInt("site_id", v)
    var fcmToken: String? get() = str("fcm_token"); set(v) = putStr("fcm_token", v)
    var actingCompanyId: Int get() = int("acting_company_id"); set(v) = putInt("acting_company_id", v)
    var actingCompanyName: String? get() = str("acting_company_name"); set(v) = putStr("acting_company_name", v)

    /** The server setting: the API base URL, ending in "/api/". Null means the built-in default. */
    var baseUrl: String? get() = str("base_url"); set(v) = putStr("base_url", v)

    /** Whether the stored permissions allow [action] on [module]. */
    fun hasPermission(module: String, action: String): Boolean =
        Permissions.allows(permissions, module, action)

    /** Forgets the session; the server setting and the offline punches stay. */
    fun clearSession() {
        // The base URL is read before the clear because clear removes every key. Since apply
        // updates the in-memory map at once, the write below lands after the clear and survives
        // it, and a null keep simply leaves the key absent.
        val keep = baseUrl
        prefs.edit().clear().apply()
        baseUrl = keep
    }
}
