/*
 * Shows regularization requests filtered by a status spinner, and lets the user approve, reject,
 * delete or create them through dialogs. Every path that changes data ends in reload after a
 * successful response. reload cancels any load still running, fetches the list for the spinner's
 * current status, and maps each item to an ApprovalRow whose buttons depend on pending status and
 * RoleGuard permissions. Network calls run on Dispatchers.IO inside lifecycleScope, and views are
 * updated back on the main thread.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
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
import com.talsalor.app.api.models.ApprovalRemarksPayload
import com.talsalor.app.api.models.RegularizationPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Regularization approval screen.
 * Filter by status (pending / approved / rejected / all) and approve/reject with an
 * optional remark.
 */
class RegularizationsActivity : AppCompatActivity() {

    /**
     * Views are bound in onCreate before the first reload, because reload reads the spinner and
     * writes to the progress, empty and counts views.
     */
    private lateinit var spStatus: Spinner
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: ApprovalAdapter
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    /**
     * Spinner positions index this list directly, so position 3 sends the literal "all" as the
     * status filter; the order must match the labels the adapter shows.
     */
    private val statuses = listOf("pending", "approved", "rejected", "all")
    /**
     * These are evaluated once, when the activity instance is built, so a permission change takes
     * effect only on a new instance.
     */
    private val canEdit = RoleGuard.can("regularizations", "edit")
    private val canAdd = RoleGuard.can("regularizations", "add")
    private val canDelete = RoleGuard.can("regularizations", "delete")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regularizations)
        title = "Regularizations"
        spStatus = findViewById(R.id.sp_status)
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)

        spStatus.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statuses)
        // A spinner also reports its initial selection, so startup can trigger several reloads;
        // cancelling loadJob leaves only the last one to fill the list.
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, idLong: Long) { reload() }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // The list starts empty and is filled by reload; each callback passes on only the row's
        // id.
        adapter = ApprovalAdapter(mutableListOf(),
            onApprove = { row -> remarkAndAct(row.id, "Approve regularization", approve = true) },
            onReject = { row -> remarkAndAct(row.id, "Reject regularization", approve = false) },
            onDelete = { row -> confirmDelete(row.id) }
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).apply {
            visibility = if (canAdd) View.VISIBLE else View.GONE
            setOnClickListener { showCreateDialog() }
        }
        reload()
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so the first open launches two loads and the second
        // cancels the first; later resumes refresh data changed elsewhere.
        reload()
    }

    fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // The status sent is the spinner's current text, read at call time, so a reload from swipe
        // or after an action keeps the chosen filter.
        val status = statuses[spStatus.selectedItemPosition]
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.listRegularizations(status)
                }
                val data = resp.data
                // A response without data or items yields an empty list, which shows the empty
                // view and clears the counts.
                val items = data?.items ?: emptyList()
                val rows = items.map { r ->
                    val isPending = r.status == "pending"
                    // Title example: code "E12" with no name gives "E12 · ", trimmed to "E12 ·".
                    // In the subtitle, null parts are dropped and underscores become spaces, so a
                    // date, "forgot_punch" and "present" give "dd/mm/yyyy · forgot punch ·
                    // present" (the date in whatever form Dates.toDdMmYyyy returns).
                    ApprovalRow(
                        id = r.id,
                        title = "${r.employeeCode ?: ""} · ${r.employeeName ?: ""}".trim(),
                        subtitle = listOfNotNull(
                            r.requestedDate?.let { Dates.toDdMmYyyy(it) },
                            r.requestType?.replace('_', ' '),
                            r.requestedStatus
                        ).joinToString(" · "),
                        reason = r.reason,
                        badge = r.status?.uppercase(Locale.ROOT),
                        canApprove = isPending && canEdit,
                        canReject = isPending && canEdit,
                        canDelete = isPending && canDelete
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                // Missing counts blank the line; a missing single count shows 0, e.g. pending 3,
                // approved 5, others null gives "P:3 · A:5 · R:0 · T:0".
                counts.text = data?.counts?.let { c ->
                    "P:${c.pending ?: 0} · A:${c.approved ?: 0} · R:${c.rejected ?: 0} · T:${c.total ?: 0}"
                } ?: ""
            } catch (e: Exception) {
                // A cancelled load also lands here, since cancellation is thrown as an exception;
                // the isActive check keeps it from showing a failure toast.
                if (isActive) toast("Failed: ${e.message}", true)
            } finally {
                // The same guard stops a load cancelled by a newer reload from hiding the progress
                // bar and refresh spinner while the newer load is still running.
                if (isActive) {
                    progress.visibility = View.GONE
                    swipe.isRefreshing = false
                }
            }
        }
    }

    /**
     * A blank or whitespace-only remark is sent as null rather than as an empty string.
     */
    private fun remarkAndAct(id: Int, title: String, approve: Boolean) {
        val input = android.widget.EditText(this).apply { hint = "Remarks (optional)" }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(if (approve) "Approve" else "Reject") { _, _ ->
                val remarks = input.text.toString().trim().ifEmpty { null }
                val payload = ApprovalRemarksPayload(remarks)
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            if (approve) ApiClient.service.approveRegularization(id, payload)
                            else ApiClient.service.rejectRegularization(id, payload)
                        }
                        // The server's message is shown when present. Only a success reloads, so
                        // the row stays in place after a rejected action.
                        if (resp.success) {
                            toast(resp.message ?: "Done"); reload()
                        } else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) {
                        // Transport failures and server-reported failures get different toasts,
                        // and neither changes the list.
                        toast("Network error: ${e.message}", true)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The delete call is made only after the user confirms; cancelling leaves the row untouched.
     */
    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Delete regularization")
            .setMessage("Permanently remove this pending request?")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            ApiClient.service.deleteRegularization(id)
                        }
                        if (resp.success) {
                            // The reload removes the deleted row if the current filter would no
                            // longer return it.
                            toast(resp.message ?: "Deleted"); reload()
                        } else {
                            toast(resp.message ?: "Failed", true)
                        }
                    } catch (e: Exception) {
                        toast("Network error: ${e.message}", true)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Builds the form in code. Only employee ID, date and reason are checked before sending; the
     * other fields fall back to defaults or null.
     */
    private fun showCreateDialog() {
        val form = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        // Numeric input narrows what can be typed, but the value is still parsed with toIntOrNull
        // on submit.
        val edEmp = android.widget.EditText(this).apply { hint = "Employee ID"; inputType = android.text.InputType.TYPE_CLASS_NUMBER }
        val edDate = android.widget.EditText(this).apply { hint = "DD/MM/YYYY"; Dates.attachPicker(this, this@RegularizationsActivity) }
        // Prefilled with "forgot_punch"; if the user clears it, the payload falls back to the same
        // value.
        val edType = android.widget.EditText(this).apply { hint = "forgot_punch / outdoor_duty / wfh / wrong_punch / other"; setText("forgot_punch") }
        // Prefilled with "present", with the same fallback when cleared.
        val edStatus = android.widget.EditText(this).apply { hint = "present / half_day / outdoor_duty"; setText("present") }
        val edIn = android.widget.EditText(this).apply { hint = "Requested time in (HH:MM)" }
        val edOut = android.widget.EditText(this).apply { hint = "Requested time out (HH:MM)" }
        val edReason = android.widget.EditText(this).apply { hint = "Reason *" }
        fun addLabel(text: String) {
            form.addView(android.widget.TextView(this).apply {
                this.text = text
                textSize = 12f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
        }
        addLabel("Employee ID *"); form.addView(edEmp)
        addLabel("Date *"); form.addView(edDate)
        addLabel("Request type"); form.addView(edType)
        addLabel("Requested status"); form.addView(edStatus)
        addLabel("Time in"); form.addView(edIn)
        addLabel("Time out"); form.addView(edOut)
        addLabel("Reason *"); form.addView(edReason)

        AlertDialog.Builder(this)
            .setTitle("New regularization")
            .setView(form)
            // Submit's click is set after show(), so that the dialog stays open on a rejected form.
            .setPositiveButton("Submit", null)
            .setNegativeButton("Cancel", null)
            .show()
            .let { dialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // An empty or non-numeric employee ID shows a toast and returns, leaving the
                // dialog open with its input.
                val empId = edEmp.text.toString().trim().toIntOrNull()
                    ?: run { toast("Employee ID is required"); return@setOnClickListener }
                // The date is read through Dates.wireValueOf rather than from the visible text; a
                // null or empty result counts as missing.
                val date = Dates.wireValueOf(edDate)
                val reason = edReason.text.toString().trim()
                // The form stays open with what was typed until the date and reason are given.
                if (date.isNullOrEmpty() || reason.isEmpty()) {
                    toast("Date and reason are required")
                    return@setOnClickListener
                }
                // The dialog closes before the request is sent, so the typed form is lost if the
                // request then fails.
                dialog.dismiss()
                // Empty time fields are sent as null rather than as empty strings.
                val payload = RegularizationPayload(
                    employeeId = empId,
                    requestedDate = date,
                    requestType = edType.text.toString().trim().ifEmpty { "forgot_punch" },
                    requestedStatus = edStatus.text.toString().trim().ifEmpty { "present" },
                    requestedTimeIn = edIn.text.toString().trim().ifEmpty { null },
                    requestedTimeOut = edOut.text.toString().trim().ifEmpty { null },
                    reason = reason
                )
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            ApiClient.service.createRegularization(payload)
                        }
                        if (resp.success) {
                            // Success reloads the list under the current filter, so a new pending
                            // request appears only when the filter is pending or all.
                            toast(resp.message ?: "Submitted"); reload()
                        } else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) {
                        // The dialog is already gone at this point, so after a failure the user
                        // must re-enter the request.
                        toast("Network error: ${e.message}", true)
                    }
                }
            } }
    }
}
