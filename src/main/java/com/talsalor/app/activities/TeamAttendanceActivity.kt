/*
 * Shows each team member's monthly attendance counts for a month picked from a spinner, and opens
 * a dialog of that member's daily records when a row is tapped. The spinner listener and
 * swipe-to-refresh are the only callers of reload. reload cancels the previous load, fetches on
 * the IO dispatcher, turns each API row into a MasterRow and updates the progress and empty views.
 * showDayDetail sends the same month plus the employee id and formats the returned days as dialog
 * text. selectedMonth reads spMonth, which onCreate binds before the spinner listener is set.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Team Attendance: per-subordinate monthly counts (present, half-day, absent,
 * leave, OD, off) for the selected month; tap a row for day-level detail.
 */
class TeamAttendanceActivity : AppCompatActivity() {

    private lateinit var adapter: MasterRowAdapter
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var spMonth: Spinner

    // The last 12 months, newest first: (yyyy-MM key, display label)
    private val months: List<Pair<String, String>> = run {
        val key = java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US)
        val label = java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.US)
        val cal = java.util.Calendar.getInstance()
        (0 until 12).map {
            val p = key.format(cal.time) to label.format(cal.time)
            // The month is captured before the calendar steps back, so index 0 is the current
            // month and index 11 is eleven months earlier.
            cal.add(java.util.Calendar.MONTH, -1)
            p
        }
    }

    /**
     * Spinner positions match this list because the spinner labels are built from the same list in
     * the same order.
     */
    private fun selectedMonth(): String = months[spMonth.selectedItemPosition].first

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Team Attendance"
        findViewById<TextView>(R.id.tv_title).text = "Team Attendance"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        findViewById<View>(R.id.filter_strip).visibility = View.VISIBLE
        spMonth = findViewById(R.id.sp_filter)
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)
        empty.text = "No attendance data."
        counts.text = "Tap a member for day detail"

        spMonth.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, months.map { it.second }
        )
        spMonth.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long
            ) = reload()
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        // Tapping a row opens day detail, passing the row's id and its "code · name" title, which
        // becomes the dialog header.
        adapter = MasterRowAdapter(
            mutableListOf(), { row -> showDayDetail(row.id, row.title) }, {}, true, false
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        val month = selectedMonth()
        // Cancelling first means a slower, older request can't overwrite the list after a newer
        // month was chosen.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.teamAttendance(month) }
                val rows = res.data?.rows ?: emptyList()
                // The title joins employee code and name, skipping nulls. The text lines are the
                // designation, the six counts with null shown as 0, and an optional extras line.
                // For example, lateDays 2 and otHours 0.0 give "2 late day(s)". When both are zero
                // the joined extras string is empty, so takeIf turns it into null and
                // listOfNotNull drops that line.
                adapter.replace(rows.map { r ->
                    MasterRow(
                        id = r.id,
                        title = listOfNotNull(r.employeeCode, r.employeeName).joinToString(" · "),
                        listOfNotNull(
                            r.designationName,
                            "P ${r.presentDays ?: 0} · H ${r.halfDays ?: 0} · A ${r.absentDays ?: 0} · " +
                                "L ${r.leaveDays ?: 0} · OD ${r.odDays ?: 0} · Off ${r.offDays ?: 0}",
                            listOfNotNull(
                                (r.lateDays ?: 0).takeIf { it > 0 }?.let { "$it late day(s)" },
                                (r.otHours ?: 0.0).takeIf { it > 0.0 }?.let { "OT ${it}h" }
                            ).joinToString(" · ").takeIf { it.isNotBlank() }
                        ).joinToString("\n")
                    )
                })
                // The empty message depends only on this load's rows, since reload hid it before
                // starting.
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // A load cancelled by a newer reload lands here with isActive false, so no toast
                // is shown for the cancellation.
                if (isActive) toast(e.apiMessage(), true)
            } finally {
                // When cancelled, the progress and refresh indicators are left alone because the
                // newer load now owns them and hides them when it finishes.
                if (isActive) {
                    progress.visibility = View.GONE
                    swipe.isRefreshing = false
                }
            }
        }
    }

    private fun showDayDetail(employeeId: Int, header: String) {
        val month = selectedMonth()
        // These detail loads are not tracked or cancelled, so each tap starts its own request and
        // can open its own dialog.
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    ApiClient.service.teamAttendance(month, employeeId)
                }
                val days = res.data?.detail?.days ?: emptyList()
                if (days.isEmpty()) {
                    toast("No day records for this month.")
                    return@launch
                }
                val text = days.joinToString("\n") { d ->
                    val time = d.timeIn?.substringAfter(' ')?.substringBeforeLast(':') ?: "--"
                    val out = d.timeOut?.substringAfter(' ')?.substringBeforeLast(':') ?: "--"
                    buildString {
                        append(Dates.toDdMmYyyy(d.attendanceDate)).append("  ")
                        append(d.attendanceStatus?.replace('_', ' ') ?: "-")
                        // The range is shown only when at least one time exists. A missing side
                        // prints as "--", for example "09:05–--".
                        if (d.timeIn != null || d.timeOut != null) append("  $time–$out")
                        d.lateMinutes?.takeIf { it > 0 }?.let { append("  late ${it}m") }
                        // Remarks go on their own indented line under the day, and blank remarks
                        // are skipped.
                        d.remarks?.takeIf { it.isNotBlank() }?.let { append("\n    ").append(it) }
                    }
                }
                androidx.appcompat.app.AlertDialog.Builder(this@TeamAttendanceActivity)
                    .setTitle(header).setMessage(text).setPositiveButton("Close", null).show()
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
            }
        }
    }
}
