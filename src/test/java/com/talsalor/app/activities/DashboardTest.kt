/*
 * Robolectric tests cover the dashboard: header text, punch status, notification and concern
 * counts, syncing of queued offline punches, push-token registration, the update prompt, which
 * cards each role sees, where each card leads, and logout. Every test serves the shared routes
 * fragment for the dashboard's startup calls and adds a team route when the team answer matters.
 * Each test signs in, seeds the stub server, launches the activity and then asserts on views,
 * toasts, recorded requests and the last started intent.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talsalor.app.R
import com.talsalor.app.api.models.PunchOutRequest
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.PunchQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * The routes are written without outer braces so each test can wrap them in its own JSON
     * object next to extra routes. One of the two notifications has is_read 0, giving 1 unread.
     * The concern counts 1 and 2 add up to the 3 pending shown. The version.json answer is what
     * the first test's update dialog depends on.
     */
    private val routes = """
        "GET /api/attendance/today":{"success":true,"data":{"attendance":{"time_in":"2025-04-01 09:02:00","time_out":null}}},
        "GET /api/notifications":{"success":true,"data":{"notifications":[{"id":1,"is_read":0},{"id":2,"is_read":1}]}},
        "GET /api/concerns/counts":{"success":true,"data":{"mine_raised":1,"awaiting_my_reply":2}},
        "POST /api/attendance/punch-out":{"success":true,"data":{}},
        "GET /downloads/version.json":{"version_code":12,"version_name":"1.8.0"}"""

    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * True only for VISIBLE, so both GONE and INVISIBLE count as not shown.
     */
    private fun DashboardActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test fun employeeDashboardShowsStatusCountsAndSyncsQueueAndPush() {
        signIn("Employee", "concerns.view", employeeId = 7)
        PrefsManager.employeeCode = "EMP007"; PrefsManager.companyName = "Demo"
        // One punch-out is queued before launch; the dashboard is expected to send it, report the
        // count in a toast and leave the queue empty.
        PunchQueue.enqueueOut(PunchOutRequest(12.9, 77.5, "Gate 1"))
        // The team endpoint answers 403 here, and the test expects the team card to stay hidden.
        val server = serve("""{$routes, "GET /api/team":{"_status":403,"success":false}}""")
        val a = launch<DashboardActivity>()

        assertEquals("Asha Rao", a.text(R.id.tv_name))
        assertEquals("EMP007 · Employee · Demo", a.text(R.id.tv_code))
        // time_in 2025-04-01 09:02:00 is shown as 09:02, and because time_out is null the status
        // reads Punched In.
        assertEquals("Punched In at 09:02", a.text(R.id.tv_status))
        assertEquals("1 unread", a.text(R.id.tv_notif_count))
        assertEquals("3 pending", a.text(R.id.tv_concerns_count))
        assertEquals("Synced 1 offline punch(es).", lastToast())
        assertEquals(0, PunchQueue.size())
        assertTrue(a.shown(R.id.card_attendance) && a.shown(R.id.card_concerns))
        assertFalse(a.shown(R.id.card_masters) || a.shown(R.id.card_admin) || a.shown(R.id.card_team))
        // The message names the check if it fails: a request to the push-token path whose body
        // carries the fcm_token key.
        assertTrue("token posted", server.requests.any { it.path == "/api/auth/fcm-token" && it.body.contains("fcm_token") })

        // Update offered: Download opens the web page of the APK.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // The download link is built from the API base URL with its trailing api/ removed plus
        // downloads/app.apk, so a base ending in /api/ yields the sibling /downloads/app.apk.
        assertEquals(server.baseUrl.removeSuffix("api/") + "downloads/app.apk", startedFrom(a)!!.dataString)
    }

    @Test fun cardsFollowTheRoleAndEachOpensItsScreen() {
        signIn("HR Head", "branches.view", "employees.view", "attendance.view", "payroll.view", "reports.view",
            "contractors.view", "policies.view", "my_appraisal.view", employeeId = 7)
        // Here the team answer succeeds with summary.total 4, which drives the member count label
        // and makes the team card visible.
        serve("""{$routes, "GET /api/team":{"success":true,"data":{"members":[],"summary":{"total":4,"pending_leaves":0}}}}""")
        val a = launch<DashboardActivity>()
        assertEquals("4 member(s)", a.text(R.id.tv_team_count))

        // Each card expected for this permission set, mapped to the activity its click must start.
        val opens = mapOf(R.id.card_attendance to MarkAttendanceActivity::class, R.id.card_history to AttendanceHistoryActivity::class,
            R.id.card_leave to LeaveApplicationActivity::class, R.id.card_leave_history to LeaveHistoryActivity::class,
            R.id.card_payslip to PayslipsActivity::class, R.id.card_profile to ProfileActivity::class,
            R.id.card_masters to MasterPickerActivity::class, R.id.card_employees to EmployeeListActivity::class,
            R.id.card_hr_ops to HrOpsPickerActivity::class, R.id.card_payroll_compliance to PayrollComplianceHubActivity::class,
            R.id.card_reports to ReportsHubActivity::class, R.id.card_billing to BillingDashboardActivity::class,
            R.id.card_policies to PoliciesActivity::class, R.id.card_concerns to ConcernsActivity::class,
            R.id.card_posh to PoshComplaintsActivity::class, R.id.card_notifications to NotificationsActivity::class,
            R.id.card_team to TeamHubActivity::class, R.id.card_appraisal to MyAppraisalsActivity::class)
        val grid = a.findViewById<GridLayout>(R.id.cards_grid)
        val visible = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        // The set comparison also fails if any unexpected card is visible; subscription and
        // roadmap appear although no permission in the sign-in names them.
        assertEquals(opens.keys + setOf(R.id.card_subscription, R.id.card_roadmap), visible.map { it.id }.toSet())
        // Clicks run in map order, and each check reads the most recent started intent.
        for ((card, screen) in opens) {
            a.findViewById<View>(card).performClick()
            assertEquals(screen.java.name, startedFrom(a)!!.component!!.className)
        }
        // Roadmap opens an ACTION_VIEW intent rather than an app screen, so only the action is
        // compared.
        a.findViewById<View>(R.id.card_roadmap).performClick()
        assertEquals(Intent.ACTION_VIEW, startedFrom(a)!!.action)
    }

    @Test fun superAdminSeesTheAdminCardOnlyWhileNotActing() {
        // The super admin flag is given without any permission strings; the admin card depends on
        // the flag alone.
        signIn("Super Admin", superAdmin = true)
        serve("""{$routes}""")
        val a = launch<DashboardActivity>()
        assertTrue(a.shown(R.id.card_admin))
        assertFalse(a.shown(R.id.card_policies) || a.shown(R.id.card_attendance))
        // Instead of a punch status, the status line greets the super admin.
        assertTrue(a.text(R.id.tv_status).startsWith("Welcome, Super Admin"))
        a.findViewById<View>(R.id.card_admin).performClick()
        assertEquals(AdminHubActivity::class.java.name, startedFrom(a)!!.component!!.className)
    }

    @Test fun logoutClearsTheSessionAndReturnsToSignIn() {
        signIn("Employee", employeeId = 7)
        val server = serve("""{$routes}""")
        val a = launch<DashboardActivity>()
        // settle() lets the logout call finish before the session and navigation are checked.
        a.findViewById<Button>(R.id.btn_logout).performClick(); settle()
        assertTrue(server.requests.any { it.path == "/api/auth/logout" })
        assertFalse(PrefsManager.isLoggedIn)
        assertEquals(LoginActivity::class.java.name, startedFrom(a)!!.component!!.className)
    }
}
