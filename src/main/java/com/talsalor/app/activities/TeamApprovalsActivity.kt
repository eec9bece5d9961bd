/*
 * Shows a team's pending and recent leave or regularization requests and lets the user approve or
 * reject each one. A spinner picks which kind is shown. reload fetches that kind off the main
 * thread, maps it to ApprovalRow items and hands them to ApprovalAdapter. Row buttons open
 * remarkAndAct's dialog, which checks the remarks and calls act; act sends the matching request
 * and then reloads. The spinner position is the shared state: loading, the dialog wording and the
 * choice of endpoint all read it at the moment they run.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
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
import com.talsalor.app.api.models.TeamLeaveRow
import com.talsalor.app.api.models.TeamRegRow
import com.talsalor.app.api.models.TeamRemarksPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Team leave and regularization approvals. Approving may omit remarks; rejecting requires them. */
class TeamApprovalsActivity : AppCompatActivity() {

    private lateinit var spKind: Spinner
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: ApprovalAdapter
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null
    /**
     * The order matters, because leavesSelected treats index 0 as leaves and any other index as
     * regularizations.
     */
    private val kinds = listOf("Leaves", "Regularizations")
    private val leavesSelected get() = spKind.selectedItemPosition == 0

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_simple_list)
        setTitle("Team Approvals")
        findViewById<TextView>(R.id.tv_title).text = "Team Approvals"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        // The shared list layout hides its new button and shows the filter strip, whose spinner is
        // reused to switch between the two kinds.
        findViewById<View>(R.id.filter_strip).visibility = View.VISIBLE
        spKind = findViewById(R.id.sp_filter)
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty); counts = findViewById(R.id.tv_counts)
        empty.text = "Nothing to approve."

        spKind.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, kinds)
        // Every selection reloads the list for the newly chosen kind.
        spKind.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) { reload() }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // The adapter starts empty and reload fills it. Both callbacks pass only the row id, so
        // the kind always comes from the spinner.
        adapter = ApprovalAdapter(mutableListOf(),
                                  { row -> remarkAndAct(row.id, approve = true) },
                                  { row -> remarkAndAct(row.id, approve = false) })
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
    }

    /**
     * Reloading on each resume keeps the list current after returning to the screen, and the first
     * resume also does the initial load.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        // Cancelling the previous job stops a slower, older response from overwriting the rows of
        // a newer one.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // Cancellation arrives as an exception here. The isActive checks in catch and finally
            // skip the toast and leave the progress bar alone for a cancelled job, because the
            // newer job that replaced it owns the indicator.
            try {
                val (pendingCount, rows) = withContext(Dispatchers.IO) {
                    if (leavesSelected) loadLeaves() else loadRegs()
                }
                adapter.replace(rows)
                counts.text = "Pending: $pendingCount"
                // The empty message appears only when there are neither pending nor recent rows.
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) { if (isActive) toast(e.apiMessage(), isLong = true)
            } finally { if (isActive) { progress.visibility = View.GONE; swipe.isRefreshing = false } }
        }
    }

    private suspend fun loadLeaves(): Pair<Int, List<ApprovalRow>> {
        // A response with null data yields zero pending and an empty list, which shows the empty
        // message.
        val d = ApiClient.service.teamLeaves().data ?: return 0 to emptyList()
        // Pending rows get both buttons, while recent rows are display only. Missing parts of the
        // title and subtitle are dropped. A day count printed as 2.0 becomes "2 day(s)", while 1.5
        // stays "1.5 day(s)". A status such as "on_hold" becomes the badge "ON HOLD", and
        // Locale.ROOT keeps that uppercasing independent of the device locale.
        fun toRow(l: TeamLeaveRow, pending: Boolean) = ApprovalRow(
            id = l.id,
            title = listOfNotNull(l.employeeCode, l.employeeName).joinToString(" · "),
            subtitle = listOf(
                l.leaveName ?: l.leaveCode,
                "${Dates.toDdMmYyyy(l.fromDate)} → ${Dates.toDdMmYyyy(l.toDate)}",
                l.totalDays?.let { "${it.toString().removeSuffix(".0")} day(s)" },
            ).filterNotNull().joinToString(" · "),
            reason = l.reason,
            badge = l.status?.replace('_', ' ')?.uppercase(Locale.ROOT),
            canApprove = pending, canReject = pending,
            false,
        )
        // Pending rows come first, then recent ones. Only the pending size is returned as the
        // count, so the counter ignores recent history.
        val rows = d.pending.map { toRow(it, true) } + d.recent.map { toRow(it, false) }
        return d.pending.size to rows
    }

    private suspend fun loadRegs(): Pair<Int, List<ApprovalRow>> {
        val d = ApiClient.service.teamRegularizations().data ?: return 0 to emptyList()
        // Requested times join as "in–out", and a single time stands alone. When both are missing,
        // the blank string becomes null, so no empty segment appears.
        fun toRow(r: TeamRegRow, pending: Boolean) = ApprovalRow(
            id = r.id,
            title = listOfNotNull(r.employeeCode, r.employeeName).joinToString(" · "),
            subtitle = listOf(
                r.requestedDate?.let { Dates.toDdMmYyyy(it) },
                r.requestType?.replace('_', ' '),
                r.requestedStatus?.replace('_', ' '),
                listOfNotNull(r.requestedTimeIn, r.requestedTimeOut).joinToString("–").ifBlank { null },
            ).filterNotNull().joinToString(" · "),
            reason = r.reason,
            badge = r.status?.replace('_', ' ')?.uppercase(Locale.ROOT),
            canApprove = pending, canReject = pending,
            false,
        )
        val rows = d.pending.map { toRow(it, true) } + d.recent.map { toRow(it, false) }
        return d.pending.size to rows
    }

    private fun remarkAndAct(id: Int, approve: Boolean) {
        // kind and word only shape the dialog text; act picks the endpoint from the spinner again.
        val kind = if (leavesSelected) "leave" else "regularization"
        val word = if (approve) "Approve" else "Reject"
        val input = EditText(this).apply {
            hint = if (approve) "Remarks (optional)" else "Reason for rejection *"
        }
        // The extra message appears only when approving a leave, since that approval is a
        // recommendation that HR finalizes.
        AlertDialog.Builder(this)
            .setTitle("$word $kind")
            .setMessage(if (approve && leavesSelected)
                "This recommends approval; HR finalizes the leave and updates the balance." else null)
            .setView(input)
            .setPositiveButton(word) { _, _ ->
                val r = input.text.toString().trim()
                // Reject always needs remarks; approving may omit them.
                if (!approve && r.isEmpty()) { toast("Remarks are required when rejecting."); return@setPositiveButton }
                // Blank remarks on approval are sent as null rather than as an empty string.
                act(id, approve, TeamRemarksPayload(r.ifEmpty { null }))
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun act(id: Int, approve: Boolean, payload: TeamRemarksPayload) {
        // The call is not tracked by loadJob, so a reload does not cancel it.
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    // Four endpoints are chosen from two flags. For example, regularizations with
                    // approve false fall through to teamRegReject.
                    when {
                        leavesSelected && approve -> ApiClient.service.teamLeaveApprove(id, payload)
                        leavesSelected -> ApiClient.service.teamLeaveReject(id, payload)
                        approve -> ApiClient.service.teamRegApprove(id, payload)
                        else -> ApiClient.service.teamRegReject(id, payload)
                    }
                }
                // The server's message is shown when present, otherwise "Done".
                toast(res.message ?: "Done", true)
                // Reloading after both success and failure makes the list show the server's
                // current state.
                reload()
            } catch (e: Exception) { toast(e.apiMessage(), isLong = true); reload() }
        }
    }
}
