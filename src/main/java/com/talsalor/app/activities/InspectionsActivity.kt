/*
 * Shows inspection records fetched from the API in a swipe-to-refresh list, and lets the user
 * create, edit or delete them through dialogs, with each action gated by a compliance permission.
 * reload fetches the list, keeps the raw rows in cache and maps each one to a MasterRow for the
 * adapter. The edit callback looks the tapped row up again in cache by id, so the form gets the
 * full record. Save and delete call the API and, on success, call reload so the list matches the
 * server. reload also runs from onCreate and on every onResume.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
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
import com.talsalor.app.api.models.InspectionPayload
import com.talsalor.app.api.models.InspectionRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Inspections (compliance scope). */
class InspectionsActivity : AppCompatActivity() {
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Holds the rows from the last successful fetch. It is replaced whole on each success and left
     * as it was on failure, so the edit form always uses those rows.
     */
    private var cache: List<InspectionRow> = emptyList()
    /**
     * These permission flags are read once, when the activity is constructed, so a role change
     * takes effect only after the activity is recreated.
     */
    private val canAdd = RoleGuard.can("compliance", "add")
    private val canEdit = RoleGuard.can("compliance", "edit")
    private val canDelete = RoleGuard.can("compliance", "delete")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Inspections"
        findViewById<TextView>(R.id.tv_title).text = "Inspections"
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty); empty.text = "No inspections recorded"
        // A MasterRow carries only display text, so onEdit finds the matching InspectionRow by id.
        // If no cached row has that id, the tap does nothing.
        adapter = MasterRowAdapter(mutableListOf(),
            onEdit = { row -> cache.firstOrNull { it.id == row.id }?.let { showForm(it) } },
            onDelete = { row -> confirmDelete(row.id) },
            canEdit = canEdit, canDelete = canDelete)
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).also {
            // Without add permission the New button is removed from the layout, so the create form
            // cannot be reached.
            it.visibility = if (canAdd) View.VISIBLE else View.GONE
            it.setOnClickListener { showForm(null) }
        }
        reload()
    }
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        // The finally block below hides the spinner and stops the swipe indicator on both success
        // and failure.
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the coroutine resumes on the main
                // thread, where lifecycleScope launches. This lets the views be updated directly
                // afterwards.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.listInspections() }
                // A missing data or inspections field is treated as an empty list, which shows the
                // empty message.
                cache = resp.data?.inspections ?: emptyList()
                // The title uses the inspector name, or a dash, plus the department when present.
                // For example, a null name with department Labour Dept gives "— · Labour Dept".
                // The subtitle joins only the non-null parts. The NOTICE badge appears only when
                // noticeIssued is exactly 1, so null or 0 gives no badge.
                val rows = cache.map { ins ->
                    MasterRow(
                        id = ins.id,
                        title = listOfNotNull(ins.inspectorName ?: "—", ins.department).joinToString(" · "),
                        subtitle = listOfNotNull(
                            ins.inspectionDate?.let { Dates.toDdMmYyyy(it) },
                            ins.inspectionType,
                            ins.siteName,
                            ins.complianceDeadline?.let { "Deadline ${Dates.toDdMmYyyy(it)}" }
                        ).joinToString(" · "),
                        badge = if ((ins.noticeIssued ?: 0) == 1) "NOTICE" else null
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On failure the list and cache keep their previous contents, and only a toast is
                // shown.
                toast("Failed: ${e.message}", isLong = true)
            } finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    private fun showForm(existing: InspectionRow?) {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20)
        }
        // The date fields get their picker and initial value from Dates.attachPicker. On save they
        // are read back with Dates.wireValueOf rather than from the raw text.
        val etDate = EditText(this).apply {
            hint = "Inspection date *"
            Dates.attachPicker(this, this@InspectionsActivity, existing?.inspectionDate)
        }
        val etInspector = EditText(this).apply { hint = "Inspector name"; setText(existing?.inspectorName ?: "") }
        val etDept = EditText(this).apply { hint = "Department (e.g. Labour Dept)"; setText(existing?.department ?: "") }
        val etType = EditText(this).apply { hint = "Inspection type"; setText(existing?.inspectionType ?: "") }
        // Input is limited to digits. On save, toIntOrNull turns an empty or out-of-range entry
        // into a null siteId.
        val etSite = EditText(this).apply { hint = "Site ID (optional)"; inputType = android.text.InputType.TYPE_CLASS_NUMBER; setText(existing?.siteId?.toString() ?: "") }
        val cbNotice = CheckBox(this).apply { text = "Notice issued"; isChecked = (existing?.noticeIssued ?: 0) == 1 }
        val etDeadline = EditText(this).apply {
            hint = "Compliance deadline"
            Dates.attachPicker(this, this@InspectionsActivity, existing?.complianceDeadline)
        }
        val etRemarks = EditText(this).apply { hint = "Remarks"; setText(existing?.remarks ?: "") }
        addLabel(layout, "Date *"); layout.addView(etDate)
        addLabel(layout, "Inspector"); layout.addView(etInspector)
        addLabel(layout, "Department"); layout.addView(etDept)
        addLabel(layout, "Type"); layout.addView(etType)
        addLabel(layout, "Site"); layout.addView(etSite)
        layout.addView(cbNotice)
        addLabel(layout, "Deadline"); layout.addView(etDeadline)
        addLabel(layout, "Remarks"); layout.addView(etRemarks)

        AlertDialog.Builder(this).setTitle(if (existing == null) "New inspection" else "Edit inspection")
            .setView(layout)
            .setPositiveButton("Save") { _, _ ->
                val date = Dates.wireValueOf(etDate)
                // Returning here skips the request. The dialog still closes after the button
                // handler runs, so the entered values are not kept.
                if (date.isNullOrEmpty()) { toast("Date required"); return@setPositiveButton }
                // Blank text fields are sent as null rather than as empty strings, and the
                // checkbox is sent as 1 or 0.
                val payload = InspectionPayload(
                    siteId = etSite.text.toString().trim().toIntOrNull(),
                    inspectionDate = date,
                    inspectorName = etInspector.text.toString().trim().ifEmpty { null },
                    department = etDept.text.toString().trim().ifEmpty { null },
                    inspectionType = etType.text.toString().trim().ifEmpty { null },
                    noticeIssued = if (cbNotice.isChecked) 1 else 0,
                    complianceDeadline = Dates.wireValueOf(etDeadline),
                    remarks = etRemarks.text.toString().trim().ifEmpty { null }
                )
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            // A null existing means the form was opened from the New button, so a
                            // new record is created. Otherwise the same payload updates the record
                            // with existing.id.
                            if (existing == null) ApiClient.service.createInspection(payload)
                            else ApiClient.service.updateInspection(existing.id, payload)
                        }
                        // A server message, when present, is preferred over the default text. Only
                        // success triggers a reload.
                        if (resp.success) { toast(resp.message ?: "Saved"); reload() }
                        else toast(resp.message ?: "Failed", isLong = true)
                    } catch (e: Exception) {
                        toast("Network error: ${e.message}", isLong = true)
                    }
                }
            }.setNegativeButton("Cancel", null).show()
    }

    private fun addLabel(layout: LinearLayout, text: String) {
        // The label color is resolved against the activity theme.
        layout.addView(TextView(this).apply { this.text = text; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, this@InspectionsActivity.theme)) })
    }
    /**
     * Asks for confirmation before sending the delete. The result is handled the same way as a
     * save: reload on success, toast otherwise.
     */
    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this).setTitle("Delete inspection").setMessage("Permanently remove this inspection record?")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) { ApiClient.service.deleteInspection(id) }
                        if (resp.success) { toast(resp.message ?: "Deleted"); reload() }
                        else toast(resp.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }.setNegativeButton("Cancel", null).show()
    }
}
