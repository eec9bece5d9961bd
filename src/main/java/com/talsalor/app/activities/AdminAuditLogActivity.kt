/*
 * Shows an admin audit log as a read-only list that can be filtered by free text. onCreate builds
 * a search box in the shared list layout's filter strip and wires search edits, pull-to-refresh
 * and the first load to reload. reload fetches entries off the main thread, turns each into a
 * MasterRow and swaps the adapter's contents. The trimmed search text is kept in currentQuery and
 * sent with each request.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Admin > Audit Log. */
class AdminAuditLogActivity : AppCompatActivity() {
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Trimmed search text; stays empty until the user types, and a blank value means no filter.
     */
    private var currentQuery: String = ""
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Audit Log"
        findViewById<TextView>(R.id.tv_title).text = "Audit Log"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        val strip = findViewById<LinearLayout>(R.id.filter_strip).apply {
            // The strip is cleared first, so only the search box appears in it.
            removeAllViews(); visibility = View.VISIBLE
        }
        val search = EditText(this).apply {
            hint = "Filter description or user name"
            isSingleLine = true
            setPadding(20, 16, 20, 16)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(10, 0, 10, 0) }
        }
        strip.addView(search)
        search.addTextChangedListener(object : TextWatcher {
            // Each keystroke starts a new request; the cancel in reload stops earlier ones from
            // landing out of order.
            override fun afterTextChanged(s: Editable?) { currentQuery = s?.toString()?.trim().orEmpty(); reload() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        empty.text = "No audit entries"

        // Rows are display-only: both callbacks do nothing and both permissions are off.
        adapter = MasterRowAdapter(mutableListOf(), onEdit = {}, onDelete = {}, canEdit = false, canDelete = false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                // Blank text is sent as null, so the server is asked for unfiltered entries rather
                // than a match on "".
                val r = withContext(Dispatchers.IO) { ApiClient.service.adminAudit(q = currentQuery.ifBlank { null }) }
                // A null response or log list gives an empty list. For example, action "LOGIN"
                // with module null gives the title "LOGIN · ", and null subtitle parts are skipped
                // rather than joined.
                val rows = r.data?.logs?.map { l ->
                    MasterRow(
                        id = l.id,
                        title = "${l.action ?: ""} · ${l.module ?: ""}",
                        subtitle = listOfNotNull(l.userName, l.roleName, l.createdAt, l.description).joinToString(" · ")
                    )
                } ?: emptyList()

                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // A cancelled job lands here with isActive false, so no toast is shown and the
                // spinner is left to the newer load.
                if (isActive) toast("Failed: ${e.message}", true)
            } finally { if (isActive) { progress.visibility = View.GONE; swipe.isRefreshing = false } }
        }
    }
}
