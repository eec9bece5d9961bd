/*
 * Shows leave applications for one status chosen from a spinner and lets a user with leave edit
 * rights approve or reject pending ones. reload fetches the list off the main thread, turns each
 * application into an ApprovalRow for ApprovalAdapter, and fills the per-status count line. The
 * adapter's approve and reject callbacks go to confirm, which posts the decision after a dialog
 * and calls reload again when the server reports success.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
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
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeavesAdminActivity : AppCompatActivity() {

    private lateinit var spStatus: Spinner
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: ApprovalAdapter

    /**
     * Read once when the activity object is built, so a role change only takes effect on a new
     * instance.
     */
    private val canEdit = RoleGuard.can("leaves", "edit")
    private val statuses = listOf("pending", "approved", "rejected", "all")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaves_admin)
        title = "Leave Approvals"

        spStatus = findViewById(R.id.sp_status)
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)

        // The spinner is built from the same list that reload indexes, so a spinner position maps
        // straight to a status string.
        spStatus.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statuses)
        spStatus.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: android.widget.AdapterView<*>?, v: android.view.View?, pos: Int, id: Long) = reload()
            override fun onNothingSelected(p: android.widget.AdapterView<*>?) {}
        }

        // The two callbacks receive a row and pass its id to confirm, with true for approve and
        // false for reject.
        adapter = ApprovalAdapter(
            mutableListOf(),
            { confirm(it.id, true) },
            { confirm(it.id, false) }
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    /**
     * onResume runs right after onCreate too, so the first display triggers reload more than once.
     */
    override fun onResume() { super.onResume(); reload() }

    /**
     * Shows the progress bar, loads applications for the selected status, and rebuilds rows and
     * counts; every failure ends as a toast.
     */
    fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        val status = statuses[spStatus.selectedItemPosition]
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.adminLeaves(status) }
                val data = res.data
                val items = data?.applications?.map {
                    // only pending rows can be approved or rejected, and only with edit rights
                    val pending = it.status == "pending"
                    // listOfNotNull keeps empty strings, so a row with no leave code or name still
                    // gets an empty first segment; an employee with both fields null is labelled
                    // "·" after trim.
                    ApprovalRow(
                        it.id,
                        "${it.employeeCode.orEmpty()} · ${it.employeeName.orEmpty()}".trim(),
                        listOfNotNull("${it.leaveCode.orEmpty()} ${it.leaveName.orEmpty()}".trim(),
                                          "${Dates.toDdMmYyyy(it.fromDate)} → ${Dates.toDdMmYyyy(it.toDate)}",
                                          "${it.totalDays} d",
                                          if (it.isPaid == 1) "Paid" else "Unpaid")
                            .joinToString(" · "),
                        it.reason,
                        it.status?.uppercase(),
                        pending && canEdit,
                        pending && canEdit,
                        false
                    )
                } ?: emptyList()
                // A null data or applications list gives an empty list here, which shows the
                // empty-state text.
                adapter.replace(items); empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // Missing counts default to zero, e.g. pending 3 with approved null gives "P:3 ·
                // A:0 · …"; with no counts object the line is blank.
                counts.text = data?.counts?.let { "P:${it.pending ?: 0} · A:${it.approved ?: 0} · R:${it.rejected ?: 0} · T:${it.total ?: 0}" } ?: ""
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
            finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    /**
     * The dialog text differs by action; nothing is sent until the positive button is pressed, and
     * Cancel just dismisses.
     */
    private fun confirm(id: Int, approve: Boolean) {
        AlertDialog.Builder(this)
            .setTitle(if (approve) "Approve leave" else "Reject leave")
            .setMessage(if (approve)
                "Approving will write attendance for the leave range and (if paid) debit the leave balance."
                else "Rejecting an approved leave will roll back attendance and restore the balance.")
            .setPositiveButton(if (approve) "Approve" else "Reject") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val res = withContext(Dispatchers.IO) {
                            if (approve) ApiClient.service.adminApproveLeave(id)
                            else ApiClient.service.adminRejectLeave(id)
                        }
                        // The list is refreshed only on success, so a failed action leaves the
                        // rows unchanged; the server message is shown when present.
                        if (res.success) { toast(res.message ?: "Done"); reload() }
                        else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
