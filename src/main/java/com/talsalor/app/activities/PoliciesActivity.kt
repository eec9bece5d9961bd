/*
 * Shows a refreshable list of HR policies from the API and offers status-dependent actions on each
 * through dialogs. onCreate wires the views and a shared row adapter, and onResume reloads so
 * changes made in the form or acknowledgement screens show on return. Each action runs its API
 * call on the IO dispatcher inside lifecycleScope, toasts the server's message, and calls reload
 * on success. The cache field keeps the last fetched policies so a tapped row, which carries only
 * an id, can be resolved back to its full policy.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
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
import com.talsalor.app.api.models.PolicyRejectPayload
import com.talsalor.app.api.models.PolicyRow
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoliciesActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Replaced wholesale by each successful reload; it stays empty until the first fetch succeeds
     * and keeps its old contents if a fetch throws.
     */
    private var cache: List<PolicyRow> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "HR Policies"
        findViewById<TextView>(R.id.tv_title).text = "HR Policies"
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        empty.text = "No policies yet"

        // The tap callback looks the row up in cache by id, so a row whose policy is no longer
        // cached does nothing; the last argument comes from the delete permission check.
        adapter = MasterRowAdapter(
            mutableListOf(),
            { row -> cache.find { it.id == row.id }?.let { showActions(it) } },
            { row -> confirmDelete(row.id) },
            true,
            RoleGuard.can("policies", "delete"),
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).apply {
            // Users whose role lacks the add permission never see the new-policy button.
            visibility = if (RoleGuard.can("policies", "add")) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@PoliciesActivity, PolicyFormActivity::class.java)) }
        }
        reload()
    }

    override fun onResume() { super.onResume(); reload() }

    fun reload() {
        // The empty label is hidden during loading so it cannot flash over stale rows.
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.listPolicies() }
                // A null data or policies field is treated as an empty list, which later shows the
                // empty label.
                cache = r.data?.policies ?: emptyList()
                // Null fields are dropped before joining, e.g. category "Leave", targetRows 3 and
                // ackCount null give "Leave · 3 target(s)".
                val rows = cache.map { p ->
                    val sub = listOfNotNull(
                        p.category,
                        p.effectiveFrom?.let { "effective $it" },
                        p.targetRows?.let { "$it target(s)" },
                        p.ackCount?.let { "$it ack" },
                    ).joinToString(" · ")
                    // Status "pending_approval" is shown as "PENDING APPROVAL"; a null status
                    // stays null.
                    MasterRow(p.id, p.title.orEmpty(), sub, p.status?.replace('_', ' ')?.uppercase())
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Only the toast reports the failure; the adapter is not touched, so the previous
                // rows stay on screen.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs on success and failure alike, clearing both the initial spinner and the
                // pull-to-refresh indicator.
                progress.visibility = View.GONE; swipe.isRefreshing = false
            }
        }
    }

    private fun showActions(p: PolicyRow) {
        val opts = mutableListOf("Edit", "Acknowledgements")
        // Any status not matched here, including null, gets only Edit and Acknowledgements.
        when (p.status) {
            "draft"             -> opts += listOf("Submit for approval", "Publish (admin)")
            "pending_approval"  -> opts += listOf("Approve & publish", "Reject")
            "published"         -> opts += "Archive"
            "archived"          -> opts += "Re-publish"
        }
        AlertDialog.Builder(this).setTitle(p.title)
            .setItems(opts.toTypedArray()) { _, which ->
                when (opts[which]) {
                    "Edit" -> startActivity(Intent(this, PolicyFormActivity::class.java).putExtra("id", p.id))
                    "Acknowledgements" -> startActivity(Intent(this, PolicyAcksActivity::class.java).putExtra("id", p.id))
                    "Submit for approval" -> simpleAction(p.id) { ApiClient.service.submitPolicy(it) }
                    "Publish (admin)"     -> simpleAction(p.id) { ApiClient.service.publishPolicy(it) }
                    "Approve & publish"   -> simpleAction(p.id) { ApiClient.service.approvePolicy(it) }
                    "Reject"              -> rejectDialog(p.id)
                    "Archive"             -> simpleAction(p.id) { ApiClient.service.archivePolicy(it) }
                    "Re-publish"          -> simpleAction(p.id) { ApiClient.service.publishPolicy(it) }
                }
            }.show()
    }

    /**
     * Only the network call in block runs on IO; the toasts and reload run after withContext
     * returns, back on the main thread.
     */
    private fun simpleAction(id: Int, block: suspend (Int) -> com.talsalor.app.api.models.ApiResponse<*>) {
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { block(id) }
                // A response with success false is reported with the server's message or "Failed"
                // and leaves the list unchanged.
                if (r.success) { toast(r.message ?: "Done"); reload() }
                else toast(r.message ?: "Failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    private fun rejectDialog(id: Int) {
        val et = EditText(this).apply { hint = "Approval notes (optional)" }
        AlertDialog.Builder(this).setTitle("Reject policy").setView(et)
            .setPositiveButton("Reject") { _, _ ->
                val notes = et.text.toString().trim().ifBlank { null }
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.rejectPolicy(id, PolicyRejectPayload(notes)) }
                        if (r.success) { toast(r.message ?: "Rejected"); reload() } else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }.setNegativeButton("Cancel", null).show()
    }

    private fun confirmDelete(id: Int) {
        // The API call runs only after the user confirms; Cancel closes the dialog without doing
        // anything.
        AlertDialog.Builder(this).setTitle("Delete policy")
            .setMessage("This also clears targets and acknowledgements. Cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.deletePolicy(id) }
                        if (r.success) { toast(r.message ?: "Deleted"); reload() } else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }.setNegativeButton("Cancel", null).show()
    }
}
