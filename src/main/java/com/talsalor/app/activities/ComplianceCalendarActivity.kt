/*
 * Lists compliance calendar entries filtered by status, shows a counts line from a separate
 * dashboard call, and lets users with edit rights mark entries done (with optional remarks) or in
 * progress. The spinner, swipe-to-refresh and onResume all call reload, which fetches the chosen
 * status on the IO dispatcher and maps each event to an ApprovalRow for the shared approval
 * adapter. loadDashboard refreshes the counts on its own. Both row actions call reload and
 * loadDashboard after a successful response. Only reload keeps its job; the dashboard and action
 * coroutines are not tracked.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.ApprovalAdapter
import com.talsalor.app.adapters.ApprovalRow
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.MarkDoneRemarksPayload
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplianceCalendarActivity : AppCompatActivity() {
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var spFilter: Spinner
    private lateinit var adapter: ApprovalAdapter
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    /**
     * Evaluated once when the activity is constructed, so every row built later uses this same
     * value.
     */
    private val canEdit = RoleGuard.can("compliance", "edit")
    /**
     * Order must match the spinner positions, because reload looks up the status as
     * filters[selectedItemPosition]. Index 0, "all", is the first selection and is sent to the
     * server as is.
     */
    private val filters = listOf("all", "pending", "in_progress", "completed", "overdue")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Compliance Calendar"
        findViewById<TextView>(R.id.tv_title).text = "Compliance Calendar"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        // Show filter strip
        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE
        spFilter = findViewById(R.id.sp_filter)
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)
        empty.text = "No compliance items"

        // Setup filter spinner
        spFilter.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, filters)
        spFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A filter change triggers a new load, and reload cancels any load still running.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = reload()
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // Approve marks done, Reject marks in progress; the shared row's buttons are relabelled.
        adapter = ApprovalAdapter(
            mutableListOf(),
            onApprove = { row -> markDoneDialog(row.id) },
            onReject  = { row -> markInProgress(row.id) }
        )
        // The labels are rewritten every time a row view is attached, including recycled views, so
        // the approve and reject buttons always read "Mark done" and "In progress" whatever the
        // adapter bound.
        rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(v: View) {
                v.findViewById<Button>(R.id.btn_approve).text = "Mark done"
                v.findViewById<Button>(R.id.btn_reject).text = "In progress"
            }
            override fun onChildViewDetachedFromWindow(v: View) {}
        })
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        // Counts and list load independently, so a failure in one does not block the other.
        loadDashboard()
        // onResume runs right after onCreate, so a fresh start calls reload twice; the second call
        // cancels the first.
        reload()
    }
    override fun onResume() { super.onResume(); reload() }

    fun loadDashboard() {
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    ApiClient.service.complianceDashboard()
                }
                // A missing data or counts object shows 0 for every figure. An exception is
                // swallowed, leaving the previous text in place.
                val c = res.data?.counts
                counts.text =
                    "Pending:${c?.pending ?: 0} · InProg:${c?.inProgress ?: 0} · Done:${c?.completed ?: 0} · Overdue:${c?.overdue ?: 0}"
            } catch (_: Exception) {}
        }
    }

    fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        val status = filters[spFilter.selectedItemPosition]
        // Reloads from the spinner, swipe and onResume may overlap; each cancels the one before, so
        // the rows are those of the filter chosen last.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    ApiClient.service.complianceCalendar(status)
                }
                val events = res.data?.events.orEmpty()
                val rows = events.map { ev ->
                    val canDoAction = ev.complianceStatus in listOf("pending", "in_progress")
                    ApprovalRow(
                        id = ev.id,
                        title = ev.complianceName ?: "—",
                        subtitle = listOfNotNull(ev.applicableAct, ev.frequency, ev.dueDate?.let { "Due $it" }).joinToString(" · "),
                        reason = ev.remarks,
                        badge = ev.complianceStatus?.replace('_', ' ')?.uppercase(),
                        canApprove = canDoAction && canEdit,
                        canReject = canEdit && ev.complianceStatus == "pending",
                        canDelete = false
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // When this load is superseded or the activity is destroyed, the cancellation
                // lands here with isActive false, so no error toast appears.
                if (isActive) toast("Failed: ${e.message}", true)
            } finally {
                // A cancelled load leaves the spinner and refresh indicator alone, because the
                // newer load that replaced it will clear them.
                if (isActive) { progress.visibility = View.GONE; swipe.isRefreshing = false }
            }
        }
    }

    private fun markDoneDialog(id: Int) {
        val et = EditText(this).apply { hint = "Remarks (optional)" }
        AlertDialog.Builder(this)
            .setTitle("Mark done")
            .setMessage("Mark this compliance entry done. For recurring items, the next due date is auto-scheduled.")
            .setView(et)
            .setPositiveButton("Mark Done") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val res = withContext(Dispatchers.IO) {
                            // Empty or whitespace-only input is sent as null remarks.
                            val remarks = et.text.toString().trim().takeIf { it.isNotEmpty() }
                            ApiClient.service.complianceMarkDone(id, MarkDoneRemarksPayload(remarks))
                        }
                        if (res.success) {
                            toast(res.message ?: "Done", true)
                            // The status change affects both the row and the counts, so both are
                            // refreshed.
                            reload()
                            loadDashboard()
                        } else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) {
                        toast("Network error: ${e.message}", true)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Unlike marking done, this sends the request immediately with no confirmation dialog and no
     * remarks.
     */
    private fun markInProgress(id: Int) {
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    ApiClient.service.complianceMarkInProgress(id)
                }
                if (res.success) {
                    toast(res.message ?: "In progress")
                    reload()
                    loadDashboard()
                } else toast(res.message ?: "Failed", true)
            } catch (e: Exception) {
                toast("Network error: ${e.message}", true)
            }
        }
    }
}
