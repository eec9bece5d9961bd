/*
 * Shows one team member's profile. onCreate reads the employee id extra, load fetches the record
 * off the main thread, and render rebuilds the container as labelled text rows. render calls
 * section and line in order, and each call appends a view, so rows sit under the header added just
 * before them. The spinner stays visible from the start of load until the request ends, whatever
 * the outcome.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.TeamEmployeeData
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Profile of a team member. Intent extra: employee_id.
 */
class TeamMemberActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_member)
        title = "Team Member"
        container = findViewById(R.id.container)
        progress = findViewById(R.id.progress)

        val empId = intent.getIntExtra("employee_id", 0)
        // A missing extra reads as 0, so any non-positive id closes the screen before any request
        // is made.
        if (empId <= 0) { finish(); return }
        load(empId)
    }

    private fun load(empId: Int) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The request runs on IO, but its result is handled back in the lifecycle scope,
                // so render can touch views. Null data only shows a toast and keeps the screen
                // open, while an exception shows the API message and closes it.
                withContext(Dispatchers.IO) { ApiClient.service.teamEmployee(empId) }
                    .data?.let { render(it) } ?: toast("Employee not found")
            } catch (e: Exception) {
                toast(e.apiMessage(), true); finish()
            } finally {
                // Runs on success, on null data and on failure alike.
                progress.visibility = View.GONE
            }
        }
    }

    private fun render(d: TeamEmployeeData) {
        // Clears earlier rows so a repeated render does not stack duplicates.
        container.removeAllViews()
        val e = d.employee
        findViewById<TextView>(R.id.tv_title).text =
            listOfNotNull(e.employeeCode, e.employeeName).joinToString(" · ")

        section("Profile")
        line("Designation", e.designationName)
        line("Department", e.departmentName)
        // When both names are null the join is empty, and ifBlank turns it into null so line skips
        // the row.
        line("Branch / Site", listOfNotNull(e.branchName, e.siteName).joinToString(" · ").ifBlank { null })
        // For example, a shift named Night running 22:00 to 06:00 shows "Night (22:00–06:00)", and
        // with no times just "Night". Times without a shift name produce no row.
        line("Shift", e.shiftName?.let { s ->
            val times = listOfNotNull(e.shiftStart, e.shiftEnd).joinToString("–").ifBlank { null }
            "${s}${times?.let { " ($it)" } ?: ""}"
        })
        line("Reports to", e.reportingManagerName)
        line("Joined", e.dateOfJoining?.let { Dates.toDdMmYyyy(it) })
        line("Employment type", e.employmentType?.replace('_', ' '))
        line("Status", e.status)
        line("Mobile", e.mobile)
        line("Email", e.email)
        line("Emergency contact", e.emergencyContact)
        line("Blood group", e.bloodGroup)

        d.monthSummary?.let { m ->
            section("This month")
            // Missing counts print as 0, so every row in this section appears whenever a summary
            // exists.
            line("Present / Half", "${m.presentDays ?: 0} / ${m.halfDays ?: 0}")
            line("Absent", "${m.absentDays ?: 0}")
            line("Leave / OD", "${m.leaveDays ?: 0} / ${m.odDays ?: 0}")
            line("Late days", "${m.lateDays ?: 0}")
        }

        d.leaveTypes?.takeIf { it.isNotEmpty() }?.let { lt ->
            section("Leave usage ${d.year ?: ""}".trim())
            for (x in lt) {
                // removeSuffix(".0") prints whole values without a decimal, so 2.0 used of 12.0
                // becomes "2 used of 12", while 1.5 stays "1.5".
                line(x.leaveName ?: x.leaveCode ?: "?",
                    "${(x.usedThisYear ?: 0.0).toString().removeSuffix(".0")} used" +
                        " of ${(x.annualQuota ?: 0.0).toString().removeSuffix(".0")}")
            }
        }

        d.openLeaves?.takeIf { it.isNotEmpty() }?.let { open ->
            section("Open leave requests")
            for (l in open) line(l.leaveName ?: l.leaveCode ?: "Leave",
                "${Dates.toDdMmYyyy(l.fromDate)} → ${Dates.toDdMmYyyy(l.toDate)} · ${l.status?.replace('_', ' ') ?: ""}")
        }
        d.openRegs?.takeIf { it.isNotEmpty() }?.let { open ->
            section("Open regularizations")
            for (r in open) line(r.requestedDate?.let { Dates.toDdMmYyyy(it) } ?: "?",
                listOfNotNull(r.requestType?.replace('_', ' '), r.reason).joinToString(" · "))
        }
    }

    private fun section(t: String) {
        val tv = TextView(this).apply {
            text = t; textSize = 15f
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
            setPadding(0, 26, 0, 8)
        }
        container.addView(tv)
    }

    /**
     * Shows "label:  value", and null or blank values add no view at all.
     */
    private fun line(label: String, value: String?) {
        if (value.isNullOrBlank()) return
        val tv = TextView(this).apply {
            text = "$label:  $value"; textSize = 13f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            setPadding(0, 4, 0, 4)
        }
        container.addView(tv)
    }
}
