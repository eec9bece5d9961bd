/*
 * Loads concerns from the API for the status picked in a spinner and lists them as rows with a
 * status badge and a total count. onCreate wires the views, and the spinner, swipe-to-refresh and
 * onResume all end in reload. reload reads the spinner position, fetches on the IO dispatcher,
 * maps each concern to a MasterRow and swaps the adapter contents back on the main thread.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Concerns list with a status filter. Rows show subject, category, priority,
 * raised-by, reply count and status. Tap row → ConcernDetailActivity;
 * + NEW → ConcernFormActivity for new concerns.
 */
class ConcernsActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var spStatus: Spinner
    private lateinit var adapter: MasterRowAdapter

    /**
     * Pairs a spinner label with the status value sent to the API. reload indexes this list by the
     * spinner position, so its order must match the spinner items. "All" carries null, so no
     * particular status is passed.
     */
    private val statuses = listOf(
        "All" to null,
        "Open" to "open",
        "In progress" to "in_progress",
        "Awaiting reply" to "awaiting_reply",
        "Resolved" to "resolved",
        "Closed" to "closed",
        "Withdrawn" to "withdrawn"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Concerns"
        findViewById<TextView>(R.id.tv_title).text = "Concerns"

        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)
        spStatus = findViewById(R.id.sp_filter)
        empty.text = "No concerns yet — raise one with the + NEW button."

        spStatus.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, statuses.map { it.first }
        )
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = reload()
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        adapter = MasterRowAdapter(
            ArrayList(),
            { r -> startActivity(Intent(this, ConcernDetailActivity::class.java).putExtra("id", r.id)) },
            { },
            true,
            false,
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }

        findViewById<Button>(R.id.btn_new).setOnClickListener {
            startActivity(Intent(this, ConcernFormActivity::class.java))
        }
    }

    /**
     * Reloading here, not only in onCreate, refreshes the list after returning from the detail or
     * form screen.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // The filter is read before launching, so the fetch uses the selection in effect when
        // reload was called.
        val statusFilter = statuses[spStatus.selectedItemPosition].second
        lifecycleScope.launch {
            try {
                val env = withContext(Dispatchers.IO) {
                    ApiClient.service.listConcerns(status = statusFilter, perPage = 100)
                }
                val page = env.data
                val items = page?.items ?: emptyList()
                // For example, concern 7 with no subject, category "billing", no priority, no
                // raiser name and 0 replies gives the title "#7 · (no subject)" and the subtitle
                // "billing · priority ?". A status of "in_progress" becomes the badge "IN
                // PROGRESS".
                val rows = items.map { c ->
                    MasterRow(
                        id = c.id,
                        title = "#${c.id} · ${c.subject ?: "(no subject)"}",
                        subtitle = listOfNotNull(
                            c.category,
                            "priority ${c.priority ?: "?"}",
                            c.raisedByName?.let { "by $it" },
                            c.replyCount?.takeIf { it > 0 }?.let { "$it replies" },
                        ).joinToString(" · "),
                        badge = c.status?.uppercase()?.replace('_', ' '),
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // Prefers the server's total over the row count, because at most 100 items are
                // requested and the total may be larger.
                counts.text = "${page?.total ?: items.size} total"
            } catch (e: Exception) {
                // On any exception, the adapter keeps its previous rows and only the error message
                // is shown.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs on both success and failure, so the loading and refresh indicators never
                // stay on.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }
}
