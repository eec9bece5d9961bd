/*
 * Lists, creates, edits and deletes the work orders of a single contractor through
 * ApiClient.service, with each action shown or hidden by RoleGuard checks. onCreate binds the
 * views and the "New" button, then reload fetches the orders off the main thread, keeps them in
 * cache and maps each one to a MasterRow for the adapter. Edit taps look up the full WorkOrderRow
 * in cache by id, and showForm builds the dialog from it. A successful save or delete calls
 * reload, so the list is fetched again rather than patched locally.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.WorkOrderPayload
import com.talsalor.app.api.models.WorkOrderRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work orders for one contractor. Opened with the `contractor_id` extra:
 * list on top, "New" button, edit/delete actions.
 */
class WorkOrdersActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter

    /**
     * Holds the orders from the latest successful reload. The edit callback finds the full record
     * here by id, because the adapter only has display rows.
     */
    private var cache: List<WorkOrderRow> = emptyList()
    private var contractorId: Int = 0
    /**
     * These are evaluated once, when the activity instance is constructed. All three check the
     * "contractors" permissions, not a separate work-order set.
     */
    private val canAdd    = RoleGuard.can("contractors", "add")
    private val canEdit   = RoleGuard.can("contractors", "edit")
    private val canDelete = RoleGuard.can("contractors", "delete")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Work Orders"
        findViewById<TextView>(R.id.tv_title).text = "Work Orders"

        // 0 is both the default and the "missing" sentinel. Finishing here returns before any
        // lateinit view is assigned and before reload runs.
        contractorId = intent.getIntExtra("contractor_id", 0)
        if (contractorId == 0) {
            toast("Missing contractor_id")
            finish(); return
        }

        rv        = findViewById(R.id.rv)
        swipe     = findViewById(R.id.swipe)
        progress  = findViewById(R.id.progress)
        empty     = findViewById<TextView>(R.id.tv_empty).apply { text = "No work orders yet" }

        // If a tapped row's id is no longer in cache, firstOrNull yields null and the tap does
        // nothing.
        adapter = MasterRowAdapter(
            ArrayList(),
            { row -> cache.firstOrNull { it.id == row.id }?.let(::showForm) },
            { row -> confirmDelete(row.id) },
            canEdit, canDelete
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }

        findViewById<Button>(R.id.btn_new).apply {
            visibility = if (canAdd) View.VISIBLE else View.GONE
            setOnClickListener { showForm(null) }
        }

        reload()
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility    = View.GONE
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the coroutine resumes on the main
                // thread before the views are touched.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.listWorkOrders(contractorId) }
                val data = resp.data
                // A null data body empties the list instead of keeping stale entries.
                cache = data?.orders ?: emptyList()
                title = "Work Orders · ${data?.contractor?.name ?: ""}"
                // Example: woNumber "WO-7", siteName null, woDate null, woValue 1500.0,
                // invoiceCount 2, billed null gives the title "WO-7 ·", because trim removes only
                // the trailing space. It gives the subtitle "₹1500 · 2 inv", because listOfNotNull
                // drops the missing date and billed parts.
                val rows = cache.map { wo ->
                    MasterRow(
                        wo.id,
                        "${wo.woNumber ?: ""} · ${wo.siteName ?: ""}".trim(),
                        listOfNotNull(
                            wo.woDate?.let { Dates.toDdMmYyyy(it) },
                            "₹${fmt(wo.woValue ?: 0.0)}",
                            "${wo.invoiceCount ?: 0} inv",
                            wo.billed?.let { "Billed ₹${fmt(it)}" }
                        ).joinToString(" · "),
                        wo.status?.uppercase()
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On failure, cache and the adapter keep their previous contents.
                toast("Failed: ${e.message}", true)
            } finally {
                // This runs on success and on failure, so the spinner from the first load and the
                // swipe indicator both always clear.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    /**
     * A null existing means create mode. Otherwise the fields are prefilled from that record, and
     * its id is used for the update.
     */
    private fun showForm(existing: WorkOrderRow?) {
        val ctx = this
        val v = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }

        val etNum    = EditText(ctx).apply { hint = "WO number *"; setText(existing?.woNumber ?: "") }
        val etDate   = EditText(ctx).apply { hint = "WO date"; Dates.attachPicker(this, ctx, existing?.woDate) }
        // The field is numeric only. An empty or unparsable entry is sent as a null siteId.
        val etSite   = EditText(ctx).apply { hint = "Site ID"; inputType = InputType.TYPE_CLASS_NUMBER; setText(existing?.siteId?.toString() ?: "") }
        val etScope  = EditText(ctx).apply { hint = "Scope"; minLines = 2; setText(existing?.scope ?: "") }
        val etStart  = EditText(ctx).apply { hint = "Start date"; Dates.attachPicker(this, ctx, existing?.startDate) }
        val etEnd    = EditText(ctx).apply { hint = "End date"; Dates.attachPicker(this, ctx, existing?.endDate) }
        val etValue  = EditText(ctx).apply {
            hint = "WO value"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText((existing?.woValue ?: 0.0).toString())
        }
        val etStatus = EditText(ctx).apply { hint = "draft / active / completed / cancelled"; setText(existing?.status ?: "active") }
        val etNotes  = EditText(ctx).apply { hint = "Notes"; setText(existing?.notes ?: "") }

        // labels is matched to the fields by position. Adding a field without adding a label at
        // the same index throws IndexOutOfBounds.
        listOf(etNum, etDate, etSite, etScope, etStart, etEnd, etValue, etStatus, etNotes).forEachIndexed { i, et ->
            val labels = listOf("WO number *", "WO date", "Site", "Scope", "Start", "End", "Value", "Status", "Notes")
            v.addView(label(ctx, labels[i]))
            v.addView(et)
        }

        AlertDialog.Builder(this)
            .setTitle(if (existing == null) "New work order" else "Edit work order")
            .setView(v)
            .setPositiveButton("Save") { _, _ ->
                val woNum = etNum.text.toString().trim()
                // An empty WO number shows a toast and sends no request.
                if (woNum.isEmpty()) { toast("WO number required"); return@setPositiveButton }
                // The arguments are positional, so their order must match WorkOrderPayload. An
                // unparsable value becomes 0.0, a blank status becomes "active", and a blank scope
                // or notes is sent as null.
                val payload = WorkOrderPayload(
                    woNum,
                    etSite.text.toString().trim().toIntOrNull(),
                    Dates.wireValueOf(etDate),
                    etScope.text.toString().trim().ifEmpty { null },
                    Dates.wireValueOf(etStart),
                    Dates.wireValueOf(etEnd),
                    etValue.text.toString().trim().toDoubleOrNull() ?: 0.0,
                    etStatus.text.toString().trim().ifEmpty { "active" },
                    etNotes.text.toString().trim().ifEmpty { null }
                )
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            // Create is scoped by contractorId, while update addresses the order
                            // by its own id only.
                            if (existing == null) ApiClient.service.createWorkOrder(contractorId, payload)
                            else ApiClient.service.updateWorkOrder(existing.id, payload)
                        }
                        // On success the list is fetched again. On a server-side failure its
                        // message is shown, with "Failed" used when it is null.
                        if (resp.success) { toast(resp.message ?: "Saved"); reload() }
                        else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) {
                        toast("Network error: ${e.message}", true)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Builds the small caption placed above each form field, using the theme-aware text_secondary
     * color.
     */
    private fun label(ctx: android.content.Context, t: String) =
        TextView(ctx).apply { text = t; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)) }

    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Delete work order")
            .setMessage("Delete this work order? Invoices linked to it must be cancelled first.")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // The server may refuse this delete, for example while invoices are still
                        // linked. Its message is then shown by the else branch.
                        val resp = withContext(Dispatchers.IO) { ApiClient.service.deleteWorkOrder(id) }
                        if (resp.success) { toast(resp.message ?: "Deleted"); reload() }
                        else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Whole amounts drop the decimals and others get two places: 1500.0 gives "1500", 1500.5 gives
     * "1500.50", and 1500.456 gives "1500.46". String.format uses the default locale, so the
     * decimal separator can vary.
     */
    private fun fmt(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else "%.2f".format(v)
}
