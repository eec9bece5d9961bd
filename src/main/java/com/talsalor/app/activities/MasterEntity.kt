/*
 * Lists the master-data entities. Each constant pairs a display label, the module key checked by
 * RoleGuard and the form activity class to open.
 */
package com.talsalor.app.activities

enum class MasterEntity(
    val label: String,
    /** RoleGuard module name. */
    val module: String,
    /** Form activity for this entity. */
    val formClass: Class<*>
) {
    BRANCHES    ("Branches",    "branches",    BranchFormActivity::class.java),
    SITES       ("Sites",       "sites",       SiteFormActivity::class.java),
    /**
     * Departments and designations share one form activity, so the form class alone does not tell
     * the two entities apart.
     */
    DEPARTMENTS ("Departments", "departments", SimpleNameFormActivity::class.java),
    DESIGNATIONS("Designations","designations",SimpleNameFormActivity::class.java),
    SHIFTS      ("Shifts",      "shifts",      ShiftFormActivity::class.java),
    LEAVE_TYPES ("Leave Types", "leave_types", LeaveTypeFormActivity::class.java),
    HOLIDAYS    ("Holidays",    "holidays",    HolidayFormActivity::class.java),
    CONTRACTORS ("Contractors", "contractors", ContractorFormActivity::class.java)
}
