/*
 * Shows license records from the API in a swipe-to-refresh list and lets the user add, edit or
 * delete them through dialogs, each action offered only when RoleGuard grants the matching
 * "compliance" permission. reload() is the one refresh path: onCreate, every onResume, a swipe,
 * and each successful save or delete call it. It replaces cache and the adapter rows together. API
 * calls run on Dispatchers.IO inside lifecycleScope, and all view updates happen after withContext
 * returns to the main thread.
 */
package com.talsalor.app.activities

import android.os.Bundle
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
import com.talsalor.app.api.models.LicensePayload
import com.talsalor.app.api.models.LicenseRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LicensesActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Full records kept alongside the adapter's display rows, because an edit click only carries a
     * MasterRow id; replaced only when a load succeeds.
     */
    private var cache: List<LicenseRow> = emptyList()

    /**
     * Evaluated once when the activity is constructed, so a role change is seen only by a new
     * instance.
     */
    private val canAdd    = RoleGuard.can("compliance", "add")
    private val canEdit   = RoleGuard.can("compliance", "edit")
    private val canDelete = RoleGuard.can("compliance", "delete")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setTitle("Licenses")
        findViewById<TextView>(R.id.tv_title).text = "Licenses"

        rv          = findViewById(R.id.rv)
        swipe       = findViewById(R.id.swipe)
        progress    = findViewById(R.id.progress)
        empty       = findViewById(R.id.tv_empty)
        empty.text = "No licenses yet"

        // Edit looks the id up in cache; if the record is no longer there, the click does nothing.
        adapter = MasterRowAdapter(
            mutableListOf(),
            onEdit  = { row -> cache.firstOrNull { it.id == row.id }?.let { showForm(it) } },
            onDelete= { row -> confirmDelete(row.id) },
            canEdit = canEdit,
            canDelete = canDelete
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).apply {
            // Without add permission the button is removed from the layout, not just disabled.
            visibility = if (canAdd) View.VISIBLE else View.GONE
            setOnClickListener { showForm(null) }
        }

        reload()
    }

    /**
     * Because onResume follows onCreate, the first start also runs this load, and returning to the
     * screen always refetches.
     */
    override fun onResume() { super.onResume(); reload() }

    fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.listLicenses() }
                // A response with no data is treated as an empty list, which shows the empty text.
                cache = r.data?.licenses ?: emptyList()
                val rows = cache.map { l ->
                    val primary = "${l.licenseType ?: "—"} · ${l.licenseNumber ?: ""}"
                    // Only the present parts are joined, so with neither authority nor expiry the
                    // second line is an empty string.
                    val secondary = listOfNotNull(
                        l.issuingAuthority,
                        l.expiryDate?.let { "Expires ${Dates.toDdMmYyyy(it)}" }
                    ).joinToString(" · ")
                    val badge = l.expiryDate?.let { expiryBadge(it) }
                    MasterRow(l.id, primary, secondary, badge)
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On failure the previous rows and cache stay as they were, and the empty text
                // stays hidden.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs whatever happened, so neither the spinner nor the refresh indicator stays
                // on.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    // Badge for licenses that have expired or expire within 60 days.
    private fun expiryBadge(expiry: String): String? = try {
        // Parsed as local midnight of that day; an unparseable date falls into the catch and gives
        // no badge.
        val d = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .parse(expiry) ?: return null
        // Integer division truncates toward zero: 30.4 days ahead gives 30 ("EXPIRES 30d"), 61.5
        // gives 61 (no badge), and a date earlier today is only hours negative, so it gives 0 and
        // "EXPIRES 0d" rather than "EXPIRED".
        val days = ((d.time - System.currentTimeMillis()) / 86_400_000L).toInt()
        when {
            days < 0  -> "EXPIRED"
            days <= 60 -> "EXPIRES ${days}d"
            else -> null
        }
    } catch (_: Exception) { null }

    private fun showForm(existing: LicenseRow?) {
        val ctx = this
        val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        val etType   = EditText(ctx).apply { hint = "License type *"; setText(existing?.licenseType ?: "") }
        val etNumber = EditText(ctx).apply { hint = "License number *"; setText(existing?.licenseNumber ?: "") }
        val etAuth   = EditText(ctx).apply { hint = "Issuing authority"; setText(existing?.issuingAuthority ?: "") }
        // Each date field is handed to Dates.attachPicker together with the stored value; the
        // value sent back is read later through Dates.wireValueOf.
        val etIssued = EditText(ctx).apply { hint = "Issue date"; Dates.attachPicker(this, ctx, existing?.issueDate) }
        val etExpiry = EditText(ctx).apply { hint = "Expiry date"; Dates.attachPicker(this, ctx, existing?.expiryDate) }
        listOf("Type *" to etType, "Number *" to etNumber, "Authority" to etAuth,
               "Issued" to etIssued, "Expires" to etExpiry).forEach { (label, v) ->
            addLabel(root, label); root.addView(v)
        }

        AlertDialog.Builder(ctx)
            .setTitle(if (existing == null) "New license" else "Edit license")
            .setView(root)
            // Save's click is set after show(), so that the dialog stays open on a rejected save.
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel", null)
            .show()
            .let { dialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Only type and number are checked; every other field may be left blank.
                val t = etType.text.toString().trim()
                val n = etNumber.text.toString().trim()
                // The form stays open with what was typed until both are given.
                if (t.isEmpty() || n.isEmpty()) {
                    toast("Type and number required"); return@setOnClickListener
                }
                // The dialog closes before the request, so a failed save shows only a toast, and
                // the typed values are gone.
                dialog.dismiss()
                val payload = LicensePayload(
                    licenseType     = t,
                    licenseNumber   = n,
                    issuingAuthority= etAuth.text.toString().trim().ifEmpty { null },
                    issueDate       = Dates.wireValueOf(etIssued),
                    expiryDate      = Dates.wireValueOf(etExpiry)
                )
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            // A null existing row means create; otherwise the stored id picks the
                            // record to update.
                            if (existing == null) ApiClient.service.createLicense(payload)
                            else ApiClient.service.updateLicense(existing.id, payload)
                        }
                        // The list reloads only on success; the server's message is preferred in
                        // either toast.
                        if (resp.success) { toast(resp.message ?: "Saved"); reload() }
                        else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            } }
    }

    private fun addLabel(root: LinearLayout, text: String) {
        val tv = TextView(this@LicensesActivity).apply {
            this.text = text; textSize = 12f
            // Labels use the theme-aware color lookup so they match text_secondary in the current
            // theme.
            setTextColor(resources.getColor(R.color.text_secondary, theme))
        }
        root.addView(tv)
    }

    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Delete license")
            .setMessage("Permanently remove this license record?")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // Runs only after the user confirms; on success the row disappears through
                        // reload() rather than a local removal.
                        val r = withContext(Dispatchers.IO) { ApiClient.service.deleteLicense(id) }
                        if (r.success) { toast(r.message ?: "Deleted"); reload() }
                        else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }
}
