package com.talsalor.app.utils

/**
 * Central role + permission helper.
 *
 * Reads the role and permissions stored at login and keeps the role checks in one place,
 * so screens call these helpers instead of comparing role strings.
 */
object RoleGuard {

    // ---- Canonical role names ----
    const val ROLE_SUPER_ADMIN   = "Super Admin"
    /**
     * Role checks use exact, case-sensitive equality against PrefsManager.role, so spelling and
     * spacing must match the stored role string.
     */
    const val ROLE_COMPANY_ADMIN = "Company Admin"
    const val ROLE_HR_HEAD       = "HR Head"
    const val ROLE_SUPERVISOR    = "Site Supervisor"
    const val ROLE_COMPLIANCE    = "Compliance Officer"
    /**
     * The slash and spaces are part of the role name.
     */
    const val ROLE_AUDITOR       = "Auditor / Consultant"
    const val ROLE_CONTRACTOR    = "Contractor"
    /**
     * isEmployeeOnly is true only for this exact string.
     */
    const val ROLE_EMPLOYEE      = "Employee"

    /** Module keys used for permission checks. */
    object Module {
        /**
         * Passed unchanged to PrefsManager.hasPermission and Permissions.canSee, so they must
         * match the keys in the stored permissions.
         */
        const val USERS             = "users"
        const val ROLES             = "roles"
        const val BRANCHES          = "branches"
        const val DEPARTMENTS       = "departments"
        const val DESIGNATIONS      = "designations"
        const val GRADES            = "grades"
        const val EMPLOYEES         = "employees"
        const val ATTENDANCE        = "attendance"
        const val LEAVES            = "leaves"
        const val LEAVE_TYPES       = "leave_types"
        const val HOLIDAYS          = "holidays"
        const val PERFORMANCE       = "performance"
        const val MY_APPRAISAL      = "my_appraisal"
        const val BENEFITS          = "benefits"
        const val NOTICES           = "notices"
        const val HR_LETTERS        = "hr_letters"
        const val PAYROLL           = "payroll"
        const val TDS               = "tds"
        const val REPORTS           = "reports"
        const val COMPLIANCE        = "compliance"
        const val REGULARIZATIONS   = "regularizations"
        const val SITES             = "sites"
        const val CONTRACTORS       = "contractors"
        const val CONCERNS          = "concerns"
        const val POLICIES          = "policies"
        const val RECRUITMENT       = "recruitment"
        const val SHIFTS            = "shifts"
        const val SALARY_STRUCTURES = "salary_structures"
    }

    // ---- The active role + super-admin scope ----

    /** True only for Super Admin. */
    val isSuperAdmin: Boolean get() = PrefsManager.isSuperAdmin

    /** True for a regular Employee. */
    val isEmployeeOnly: Boolean get() = PrefsManager.role == ROLE_EMPLOYEE

    /**
     * Super Admin with no company chosen has no tenant scope. Non-super-admins are always in scope.
     */
    fun hasTenantScope(): Boolean =
        PrefsManager.isSuperAdmin.not() || PrefsManager.actingCompanyId > 0

    /** Super Admin / Company Admin / HR Head. */
    val isAdminTier: Boolean
        get() = PrefsManager.role in setOf(ROLE_SUPER_ADMIN, ROLE_COMPANY_ADMIN, ROLE_HR_HEAD)

    /** Whether this user has a linked employee record. */
    fun hasEmployeeRecord(): Boolean = PrefsManager.employeeId > 0

    // ---- Permission checks ----

    /** Whether the user may perform [action] on [module]. */
    fun can(module: String, action: String = "view"): Boolean =
        PrefsManager.hasPermission(module, action)

    /** Navigation visibility for [module]. */
    fun canSee(module: String): Boolean =
        Permissions.canSee(PrefsManager.permissions, module)

}
