/*
 * Shows a refreshable list of compliance items fetched from the API and lets permitted users add a
 * new item through a dialog. onCreate wires the views and adapter once. reload fetches items on
 * the IO dispatcher, maps each to a display row and swaps the rows into the adapter, toggling the
 * progress bar, empty text and swipe spinner. reload runs on create, on every resume, on swipe and
 * after a successful save.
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
import com.talsalor.app.api.models.ComplianceItemPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplianceItemsActivity : AppCompatActivity() {
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Compliance Items"
        findViewById<TextView>(R.id.tv_title).text = "Compliance Items"
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        empty.text = "No compliance items yet"
        // No-op click handlers and disabled edit and delete make the rows read-only.
        adapter = MasterRowAdapter(mutableListOf(), {}, {}, canEdit = false, canDelete = false)
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).apply {
            // GONE rather than INVISIBLE, so the button takes no space for users without the
            // compliance add permission.
            visibility = if (RoleGuard.can("compliance", "add")) View.VISIBLE else View.GONE
            setOnClickListener { showAddDialog() }
        }
        reload()
    }

    /**
     * onCreate and the first onResume both call reload, so a fresh launch fetches twice.
     */
    override fun onResume() { super.onResume(); reload() }

    fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            // The finally block runs on success and failure alike, so the progress bar and swipe
            // spinner always stop.
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.complianceItems() }
                // A null data or items gives an empty list. Each subtitle joins only the non-null
                // parts, for example act "X", frequency "monthly" and a nextDue give "X · monthly
                // · Next: " plus the formatted date. A missing name shows "—".
                val rows = r.data?.items.orEmpty().map { c ->
                    MasterRow(
                        c.id,
                        c.name ?: "—",
                        listOfNotNull(c.applicableAct, c.frequency, c.nextDue?.let { "Next: ${Dates.toDdMmYyyy(it)}" })
                            .joinToString(" · "),
                        c.status?.uppercase()
                    )
                }
                adapter.replace(rows)
                // The empty message was hidden at the start of reload, so it appears only when
                // this fetch returned no rows.
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On failure the adapter keeps the rows from the previous successful load.
                toast("Failed: ${e.message}", isLong = true)
            } finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    private fun showAddDialog() {
        val pad = 40
        // Declared outside apply so the Save lambda can read the fields built inside it.
        var name: EditText; var act: EditText; var freq: EditText; var due: EditText
        val v = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL; setPadding(pad, 20, pad, 20)
            name = EditText(context).apply { hint = "Compliance name *" }
            act = EditText(context).apply { hint = "Applicable act" }
            // Prefilled with "monthly"; the text is free input and is not checked against the
            // options in the hint.
            freq = EditText(context).apply { hint = "monthly / quarterly / half_yearly / yearly / one_time"; setText("monthly") }
            due = EditText(context).apply { hint = "First due date" }
            com.talsalor.app.utils.Dates.attachPicker(due, this@ComplianceItemsActivity)
            label(this, "Name *"); addView(name)
            label(this, "Act"); addView(act)
            label(this, "Frequency"); addView(freq)
            label(this, "First due date"); addView(due)
        }
        AlertDialog.Builder(this).setTitle("New compliance").setView(v)
            .setPositiveButton("Save") { _, _ ->
                val nm = name.text.toString().trim()
                // Returning from the click lambda skips the request, but the dialog still closes,
                // so the user must reopen it.
                if (nm.isEmpty()) { toast("Name required"); return@setPositiveButton }
                // A blank act is sent as null, and a blank frequency falls back to "monthly".
                val payload = ComplianceItemPayload(
                    name = nm,
                    applicableAct = act.text.toString().trim().ifEmpty { null },
                    frequency = freq.text.toString().trim().ifEmpty { "monthly" },
                    dueDate = com.talsalor.app.utils.Dates.wireValueOf(due)
                )
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.complianceStore(payload) }
                        // The server message is preferred over the default text. Only a successful
                        // save triggers a reload.
                        if (r.success) { toast(r.message ?: "Added"); reload() }
                        else toast(r.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }

    /**
     * Each label is added just before its field, so the call order in showAddDialog sets the
     * layout order.
     */
    private fun label(parent: android.widget.LinearLayout, text: String) {
        parent.addView(TextView(this).apply { this.text = text; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)) })
    }
}
