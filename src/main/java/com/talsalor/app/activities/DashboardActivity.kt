/*
 * The dashboard for a signed-in user shows a header built from stored session values, a grid of
 * navigation cards filtered by role and permission checks, and small badges loaded from the API.
 * onCreate inflates the binding, wires clicks, sets up push and runs the update check once.
 * onResume re-renders the header and cards, tries to flush offline punches, then refreshes the
 * status, concern, notification and team data. Each call runs in lifecycleScope with the request
 * on Dispatchers.IO and view updates back on the main thread. Every change to a card's visibility
 * is followed by repackCards so the grid keeps no holes.
 */
package com.talsalor.app.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.databinding.ActivityDashboardBinding
import com.talsalor.app.push.Push
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.PunchQueue
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.openWebPath
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class DashboardActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other method runs; every later method reads views through
     * it.
     */
    private lateinit var binding: ActivityDashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        renderHeader()
        renderRoleAwareCards()
        wireNavigation()
        binding.btnLogout.setOnClickListener { logout() }

        // Push setup happens only when Push.available says so; on Android 13 and later the
        // notification permission is requested only if it is not already granted.
        if (Push.available(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 71)
            }
            // The token sync is launched straight away and does not wait for the user's answer to
            // the permission prompt.
            lifecycleScope.launch { Push.syncToken(this@DashboardActivity) }
        }
        // onResume follows onCreate on a first start, so the status is fetched twice then.
        loadStatus()
        checkForUpdate()
    }

    override fun onResume() {
        // Order matters: renderRoleAwareCards sets cardConcerns visibility before
        // loadConcernCounts reads it. flushPunchQueue and loadStatus each launch their own
        // coroutine, so the status shown may predate the flush; a successful flush calls
        // loadStatus again.
        super.onResume(); renderHeader(); renderRoleAwareCards(); flushPunchQueue(); loadStatus(); loadConcernCounts(); loadNotificationCount(); loadTeamCard()
    }

    /**
     * Team card visibility is not set by renderRoleAwareCards, so it carries over between resumes
     * and is changed only here, with a repack only when it actually flips.
     */
    private fun loadTeamCard() {
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.team() }
                val s = r.data?.summary
                // Missing summary fields count as zero, so a summary with 2 pending leaves and 1
                // pending regularization gives "3 pending". With nothing pending the member total
                // shows instead.
                val pending = (s?.pendingLeaves ?: 0) + (s?.pendingRegs ?: 0)
                binding.tvTeamCount.text = if (pending > 0) "$pending pending" else "${s?.total ?: 0} member(s)"
                if (binding.cardTeam.visibility != View.VISIBLE) { binding.cardTeam.visibility = View.VISIBLE; repackCards() }
                return@launch
            } catch (e: HttpException) {
                // Only a 403 hides the card; other HTTP errors and network failures leave it as it
                // was.
                if (e.code() == 403 && binding.cardTeam.visibility == View.VISIBLE) { binding.cardTeam.visibility = View.GONE; repackCards() }
                return@launch
            } catch (_: Exception) { return@launch }
        }
    }

    // Quiet, never-blocking update check: compares the installed build with
    // version.json on the server.
    private fun checkForUpdate() {
        // The base is reduced to the site root, with a hardcoded default when no base is stored. A
        // base ending in "/api/" loses the slash, then "/api", before "/downloads/version.json" is
        // appended.
        val base = (PrefsManager.baseUrl?.takeIf { it.isNotBlank() } ?: "https://hr.example/api/")
            .removeSuffix("/").removeSuffix("/api")
        lifecycleScope.launch {
            try {
                val v = withContext(Dispatchers.IO) { ApiClient.service.appVersion("$base/downloads/version.json") }
                // A missing versionCode means there is nothing to compare, so no dialog is shown.
                val code = v.versionCode ?: return@launch
                // Only a server versionCode above the hardcoded 11 shows the dialog; any error on
                // the way is swallowed, so the user sees nothing.
                if (code <= 11) return@launch
                AlertDialog.Builder(this@DashboardActivity)
                    .setTitle("Update available")
                    .setMessage("Version ${v.versionName ?: code} of Contoso HR is out (you have 1.7.2). Download and install it to get the latest features and fixes.")
                    .setPositiveButton("Download") { _, _ -> openWebPath("downloads/app.apk") }
                    .setNegativeButton("Later", null)
                    .show()
            } catch (_: Exception) {}
        }
    }

    private fun flushPunchQueue() {
        // Skips the coroutine entirely when nothing is queued.
        if (PunchQueue.size()==0) return
        lifecycleScope.launch {
            try {
                // flush runs on the IO dispatcher. Its result gives the synced count and the
                // messages for dropped punches.
                val r = withContext(Dispatchers.IO) { PunchQueue.flush() }
                // The status line is reloaded only when something synced, so its pending-punch
                // suffix is recomputed.
                if (r.synced > 0) { toast("Synced ${r.synced} offline punch(es).", true); loadStatus() }
                // One toast per dropped punch message.
                r.dropped.forEach { toast(it, true) }
            } catch (_: Exception) {}
        }
    }

    private fun loadNotificationCount() {
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.notifications() }
                // Prefers the server's unread count. Otherwise it counts notifications whose
                // isRead is 0 or null, and both missing gives 0, which clears the badge text.
                val unread = r.data?.unread ?: r.data?.notifications?.count { (it.isRead ?: 0) == 0 } ?: 0
                binding.tvNotifCount.text = if (unread > 0) "$unread unread" else ""
            } catch (_: Exception) {}
        }
    }

    private fun loadConcernCounts() {
        // Relies on renderRoleAwareCards having already run, so hidden concern cards cost no
        // request.
        if (binding.cardConcerns.visibility != View.VISIBLE) return
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.concernCounts() }
                val c = r.data ?: return@launch
                // Adds concerns the user raised to those waiting on the user's reply; a missing
                // data block leaves the old text in place.
                val pending = c.mineRaised + c.awaitingMyReply
                binding.tvConcernsCount.text = if (pending > 0) "$pending pending" else ""
            } catch (_: Exception) {}
        }
    }

    private fun renderHeader() {
        // Falls back from employee name to user name to the literal "User".
        binding.tvName.text = PrefsManager.employeeName ?: PrefsManager.userName ?: "User"
        val role = PrefsManager.role ?: ""
        val companyName = PrefsManager.companyName

        // Build the full "code · role · company" line up front and set it once.
        val sb = StringBuilder()
        val code = PrefsManager.employeeCode
        // Each part is added only when present; code "E12" and role "HR" with a blank company give
        // "E12 · HR". An empty role shows as "User".
        if (!code.isNullOrBlank()) sb.append(code).append(" · ")
        sb.append(role.ifEmpty { "User" })
        if (!companyName.isNullOrBlank()) sb.append(" · ").append(companyName)
        binding.tvCode.text = sb.toString().trim()
    }

    /**
     * Hide cards the current role can't use. Personal cards (attendance / leave /
     * payslip) require an employee record; HR cards are gated on tenant scope and
     * the role's permission set.
     */
    private fun renderRoleAwareCards() {
        // Personal cards depend on this one check, and the appraisal card also needs the
        // "my_appraisal" permission.
        val isEmployee = RoleGuard.hasEmployeeRecord()
        // Employee-only personal cards.
        binding.cardAttendance.visibility   = if (isEmployee) View.VISIBLE else View.GONE
        binding.cardHistory.visibility      = if (isEmployee) View.VISIBLE else View.GONE
        binding.cardLeave.visibility        = if (isEmployee) View.VISIBLE else View.GONE
        binding.cardLeaveHistory.visibility = if (isEmployee) View.VISIBLE else View.GONE
        binding.cardPayslip.visibility      = if (isEmployee) View.VISIBLE else View.GONE
        // Profile is the always-on "who am I" card.
        binding.cardProfile.visibility      = View.VISIBLE

        // Tenant-wide HR ops — only for tenant-scoped roles that can see at least
        // one of the related sections.
        val isTenant = RoleGuard.hasTenantScope()
        // The masters card appears when any one of the listed sections is visible to the role; all
        // must be hidden for it to disappear.
        binding.cardMasters.visibility =
            if (isTenant && listOf("branches","sites","departments","designations","shifts","leave_types","holidays","contractors").any { RoleGuard.canSee(it) })
                View.VISIBLE else View.GONE
        binding.cardEmployees.visibility =
            if (isTenant && RoleGuard.canSee("employees")) View.VISIBLE else View.GONE
        binding.cardHrOps.visibility =
            if (isTenant && listOf("attendance","regularizations","leaves","payroll").any { RoleGuard.canSee(it) })
                View.VISIBLE else View.GONE
        // Operations Center = consolidated payroll/compliance/notices hub
        binding.cardPayrollCompliance.visibility =
            if (isTenant && listOf("payroll","compliance","notices").any { RoleGuard.canSee(it) })
                View.VISIBLE else View.GONE
        // Like most HR cards below, this one needs tenant scope as well as the section permission,
        // so a super admin not acting as a tenant gets none of them.
        binding.cardReports.visibility      = if (isTenant && RoleGuard.canSee("reports")) View.VISIBLE else View.GONE
        // Admin Console = super admin's platform-ops hub, shown only while
        // not acting as a tenant.
        binding.cardAdmin.visibility =
            if (RoleGuard.isSuperAdmin && PrefsManager.actingCompanyId == 0) View.VISIBLE else View.GONE
        // Shares the "contractors" permission with the masters list above.
        binding.cardBilling.visibility      = if (isTenant && RoleGuard.canSee("contractors")) View.VISIBLE else View.GONE
        binding.cardPolicies.visibility     = if (isTenant && RoleGuard.canSee("policies")) View.VISIBLE else View.GONE
        // Concerns: tenant users who either see the menu or have an employee row.
        binding.cardConcerns.visibility     = if (isTenant && (RoleGuard.canSee("concerns") || RoleGuard.hasEmployeeRecord())) View.VISIBLE else View.GONE
        // Subscription — visible to any tenant user.
        binding.cardSubscription.visibility = if (isTenant) View.VISIBLE else View.GONE
        // Roadmap — visible to every role.
        binding.cardRoadmap.visibility      = View.VISIBLE
        // POSH — only render for tenant users.
        binding.cardPosh.visibility        = if (isTenant) View.VISIBLE else View.GONE
        // My Appraisal — self-service card for employees allowed to see it.
        binding.cardAppraisal.visibility    = if (RoleGuard.canSee("my_appraisal") && isEmployee) View.VISIBLE else View.GONE
        // Notifications usable on every role.
        binding.cardNotifications.visibility = View.VISIBLE

        // Re-pack the visible cards into consecutive grid cells so hidden
        // cards leave no gaps.
        repackCards()
    }

    /**
     * Places every visible child in sequence regardless of its XML position. With columnCount 2
     * the fourth visible card (idx 3) goes to column 1, row 1. The column weight of 1f spreads
     * each row's cards evenly across the width.
     */
    private fun repackCards() {
        val grid = binding.cardsGrid
        val cols = grid.columnCount
        var idx = 0
        // Children are walked in layout order, so that order decides card order on screen.
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val lp = child.layoutParams as GridLayout.LayoutParams
            lp.columnSpec = GridLayout.spec(idx % cols, 1, 1f)
            lp.rowSpec    = GridLayout.spec(idx / cols, 1)
            // Setting layoutParams back makes the grid lay the child out again with the new specs.
            child.layoutParams = lp
            idx++
        }
    }

    /**
     * Listeners are attached to every card, hidden or not. Visibility alone keeps a user from
     * tapping cards their role cannot use.
     */
    private fun wireNavigation() {
        // Self-service
        binding.cardAttendance.setOnClickListener { startActivity(Intent(this, MarkAttendanceActivity::class.java)) }
        binding.cardHistory.setOnClickListener  { startActivity(Intent(this, AttendanceHistoryActivity::class.java)) }
        binding.cardLeave.setOnClickListener    { startActivity(Intent(this, LeaveApplicationActivity::class.java)) }
        binding.cardLeaveHistory.setOnClickListener { startActivity(Intent(this, LeaveHistoryActivity::class.java)) }
        binding.cardPayslip.setOnClickListener  { startActivity(Intent(this, PayslipsActivity::class.java)) }
        binding.cardProfile.setOnClickListener  { startActivity(Intent(this, ProfileActivity::class.java)) }

        // HR Ops (gated above)
        binding.cardMasters.setOnClickListener  { startActivity(Intent(this, MasterPickerActivity::class.java)) }
        binding.cardEmployees.setOnClickListener{ startActivity(Intent(this, EmployeeListActivity::class.java)) }
        binding.cardHrOps.setOnClickListener    { startActivity(Intent(this, HrOpsPickerActivity::class.java)) }
        binding.cardPayrollCompliance.setOnClickListener { startActivity(Intent(this, PayrollComplianceHubActivity::class.java)) }
        binding.cardReports.setOnClickListener  { startActivity(Intent(this, ReportsHubActivity::class.java)) }
        binding.cardAdmin.setOnClickListener    { startActivity(Intent(this, AdminHubActivity::class.java)) }
        binding.cardBilling.setOnClickListener  { startActivity(Intent(this, BillingDashboardActivity::class.java)) }
        binding.cardPolicies.setOnClickListener { startActivity(Intent(this, PoliciesActivity::class.java)) }
        binding.cardConcerns.setOnClickListener { startActivity(Intent(this, ConcernsActivity::class.java)) }
        // Subscription and roadmap open web pages through openWebPath instead of starting an
        // activity.
        binding.cardSubscription.setOnClickListener { openWebPath("subscription") }
        binding.cardRoadmap.setOnClickListener      { openWebPath("roadmap") }
        binding.cardPosh.setOnClickListener         { startActivity(Intent(this, PoshComplaintsActivity::class.java)) }
        binding.cardNotifications.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }
        binding.cardTeam.setOnClickListener          { startActivity(Intent(this, TeamHubActivity::class.java)) }
        binding.cardAppraisal.setOnClickListener     { startActivity(Intent(this, MyAppraisalsActivity::class.java)) }
    }

    private fun loadStatus() {
        // No employee record: don't call the attendance API, show a neutral
        // hello instead.
        if (!RoleGuard.hasEmployeeRecord()) {
            // Three cases: a super admin not acting for a company (actingCompanyId 0) gets
            // guidance, a super admin acting for one sees that company's name, and anyone else is
            // greeted by role. Each case uses the blue dot.
            binding.tvStatus.text = if (RoleGuard.isSuperAdmin && PrefsManager.actingCompanyId == 0)
                "Welcome, Super Admin — open Super Admin → Companies → Impersonate to manage a tenant."
            else if (RoleGuard.isSuperAdmin)
                "Acting as ${PrefsManager.actingCompanyName ?: "tenant"}."
            else
                "Welcome, ${PrefsManager.role ?: "User"}."
            binding.statusDot.setBackgroundResource(R.drawable.dot_blue)
            return
        }
        // Employees get a live status from today's attendance record.
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.todayAttendance() }
                val a = resp.data?.attendance
                // No record means red, a time-in with no time-out means green (punched in), and
                // both times mean blue (day complete).
                if (a == null) {
                    binding.tvStatus.text = "Not marked for today"
                    binding.statusDot.setBackgroundResource(R.drawable.dot_red)
                } else if (a.timeOut == null) {
                    binding.tvStatus.text = "Punched In at ${formatTime(a.timeIn)}"
                    binding.statusDot.setBackgroundResource(R.drawable.dot_green)
                } else {
                    binding.tvStatus.text = "Day complete: ${formatTime(a.timeIn)} → ${formatTime(a.timeOut)}"
                    binding.statusDot.setBackgroundResource(R.drawable.dot_blue)
                }
            } catch (_: Exception) { binding.tvStatus.text = "(unable to fetch status)" }
            finally {
                // Runs even after a failed request, so the pending offline punch count is always
                // appended to whatever text was set.
                val q = PunchQueue.size()
                if (q > 0) binding.tvStatus.append("  ·  $q offline punch pending sync")
            }
        }
    }

    /**
     * A timestamp "X 09:15:30" becomes "09:15". If there is no space, substringAfter keeps the
     * whole string, so "09:15:30" still gives "09:15". A null or blank value gives "--".
     */
    private fun formatTime(ts: String?): String {
        // keeps the "HH:mm" part of a "date HH:mm:ss" timestamp
        return if (ts.isNullOrBlank()) "--" else ts.substringAfter(' ').substringBeforeLast(':')
    }

    private fun logout() {
        lifecycleScope.launch {
            // A failed server logout is ignored, so the local session is always cleared.
            try { withContext(Dispatchers.IO){ ApiClient.service.logout() } } catch (_: Exception) {}
            PrefsManager.clearSession()
            // CLEAR_TOP with NEW_TASK sends the user to login, and finish removes the dashboard so
            // back does not return to it.
            startActivity(Intent(this@DashboardActivity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
            finish()
        }
    }
}
