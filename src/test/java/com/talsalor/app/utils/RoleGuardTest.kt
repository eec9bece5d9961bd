/*
 * Checks RoleGuard against sessions that signIn sets up from a role name, module.action permission
 * strings and flags, and checks the effect of PrefsManager.clearSession on them.
 */
package com.talsalor.app.utils

import com.talsalor.app.signIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoleGuardTest {

    @Test fun actionNeedsItsOwnPermissionWhileAnyActionShowsTheModule() {
        signIn("HR Head", "employees.view", "employees.edit")

        assertTrue(RoleGuard.can("employees", "edit"))
        assertTrue(RoleGuard.can("employees"))
        // Only view and edit were granted, so delete fails even though the module itself is
        // allowed.
        assertFalse(RoleGuard.can("employees", "delete"))
        assertTrue(RoleGuard.canSee("employees"))
        // A module whose name only begins the same is another module.
        assertFalse(RoleGuard.canSee("employee"))
        assertFalse(RoleGuard.canSee("payroll"))
    }

    @Test fun superAdminHasTenantScopeOnlyWhileActingForACompany() {
        signIn("Super Admin", superAdmin = true)
        assertTrue(RoleGuard.isSuperAdmin)
        // A super admin has tenant scope only once actingCompanyId names a company.
        assertFalse(RoleGuard.hasTenantScope())

        PrefsManager.actingCompanyId = 4
        assertTrue(RoleGuard.hasTenantScope())

        signIn("Site Supervisor")
        // For a site supervisor, scope holds even with actingCompanyId 0.
        PrefsManager.actingCompanyId = 0
        assertTrue(RoleGuard.hasTenantScope())
    }

    @Test fun roleTiersAndEmployeeRecord() {
        // Employee id 0 counts as having no employee record; the Employee session's 12 counts as
        // one.
        signIn("HR Head", employeeId = 0)
        assertTrue(RoleGuard.isAdminTier)
        assertFalse(RoleGuard.isEmployeeOnly)
        assertFalse(RoleGuard.hasEmployeeRecord())

        signIn("Employee", employeeId = 12)
        assertFalse(RoleGuard.isAdminTier)
        assertTrue(RoleGuard.isEmployeeOnly)
        assertTrue(RoleGuard.hasEmployeeRecord())
    }

    @Test fun clearSessionForgetsTheUserButKeepsTheServerSetting() {
        // Set before sign-in, so the test can show that logging out keeps the server setting.
        PrefsManager.baseUrl = "http://127.0.0.1:9/api/"
        signIn("HR Head", "employees.view")
        PrefsManager.clearSession()

        assertFalse(PrefsManager.isLoggedIn)
        assertFalse(RoleGuard.canSee("employees"))
        assertTrue(PrefsManager.baseUrl == "http://127.0.0.1:9/api/")
    }
}
