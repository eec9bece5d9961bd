/*
 * Shows the admin mail log as a swipe-to-refresh list built on the shared simple list layout, with
 * its new button and filter strip hidden. onCreate wires the RecyclerView to an empty
 * MasterRowAdapter, then calls reload once and again on each swipe. reload fetches on the IO
 * dispatcher, turns each entry into a MasterRow and replaces the adapter contents.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MailLogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Mail Log"
        findViewById<TextView>(R.id.tv_title).text = "Mail Log"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.GONE

        val rv = findViewById<RecyclerView>(R.id.rv)
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)
        val progress = findViewById<ProgressBar>(R.id.progress)
        val empty = findViewById<TextView>(R.id.tv_empty)
        empty.text = "No mail log entries"
        // Read-only list: row actions do nothing
        val adapter = MasterRowAdapter(mutableListOf(), {}, {}, false, false)
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload(progress, empty, this, adapter, swipe) }
        reload(progress, empty, this, adapter, swipe)
    }

    /**
     * Hides the empty label up front, so a failed fetch leaves it hidden over whatever rows the
     * adapter already holds.
     */
    private fun reload(progress: ProgressBar, empty: TextView, act: MailLogActivity, adapter: MasterRowAdapter, swipe: SwipeRefreshLayout) {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        act.lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.adminMailLog() }
                val data = r.data
                // Row ids are list positions. listOfNotNull drops missing parts, so the subtitle
                // has no blank separators: an entry with timestamp "t", to "x", no driver or
                // error, under a response driver "d", gives "t · to: x · d".
                val rows = data?.entries.orEmpty().mapIndexed { i, m ->
                    MasterRow(i,
                        m.subject ?: "(no subject)",
                        listOfNotNull(m.timestamp ?: m.time,
                            m.to?.let { "to: $it" },
                            m.driver ?: data?.driver,
                            m.error?.let { "error: $it" }).joinToString(" · "),
                        m.status?.uppercase())
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (ex: Exception) {
                // On failure the adapter is left untouched.
                act.toast("Failed: ${ex.message}", true)
            } finally {
                // Runs after success or failure, so neither the spinner nor the swipe indicator is
                // left running.
                progress.visibility = View.GONE; swipe.isRefreshing = false
            }
        }
    }
}
