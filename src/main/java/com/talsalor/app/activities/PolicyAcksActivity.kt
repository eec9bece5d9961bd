/*
 * Lists, read-only, who has and has not acknowledged one policy, with the two counts above the
 * list. onCreate checks the policy id, reshapes the shared list layout, and calls reload() once;
 * pull-to-refresh calls the same reload(). reload() fetches both groups, turns them into
 * MasterRows (acknowledged first, then pending) and replaces the adapter contents.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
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
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acknowledgements of one policy (extra: id): who acknowledged it and who has not yet. Read-only.
 */
class PolicyAcksActivity : AppCompatActivity() {

    /**
     * Set from the "id" extra; only positive values get past onCreate.
     */
    private var policyId = 0
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Acknowledgements"
        findViewById<TextView>(R.id.tv_title).text = "Acknowledgements"
        // The extra defaults to 0 when absent, which the next check rejects.
        policyId = intent.getIntExtra("id", 0)
        // Returning right after finish() skips the view setup, so reload() never runs without a
        // valid id.
        if (policyId <= 0) { finish(); return }

        // Hides the create button; the filter strip is shown only to carry the counts line, with
        // its spinner hidden.
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        findViewById<View>(R.id.filter_strip).visibility = View.VISIBLE
        findViewById<View>(R.id.sp_filter).visibility = View.GONE
        counts = findViewById(R.id.tv_counts)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        // Shown only when both groups are empty.
        empty.text = "No employees are targeted by this policy."

        // Both callbacks are empty lambdas, so the adapter receives no row actions here.
        adapter = MasterRowAdapter(mutableListOf(), {}, {}, false, false)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@PolicyAcksActivity)
            adapter = this@PolicyAcksActivity.adapter
        }
        // Pull-to-refresh runs the same load; the finally block stops the spinner.
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    private fun reload() {
        // Hides the empty message while loading so it cannot flash over old rows.
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // Null data is treated as two empty lists. Acknowledged rows get designation and
                // department plus the date part before the first space of acknowledgedAt; pending
                // rows get no subtitle.
                val d = withContext(Dispatchers.IO) { ApiClient.service.policyAcknowledgements(policyId) }.data
                val acked = d?.acknowledged ?: emptyList()
                val pending = d?.pending ?: emptyList()
                // Acknowledged employees come first, then those still pending.
                val rows = acked.map { a ->
                    MasterRow(
                        a.employeeId,
                        listOfNotNull(a.employeeCode, a.employeeName).joinToString(" · "),
                        listOfNotNull(
                            listOfNotNull(a.designationName, a.departmentName).joinToString(" · ").ifBlank { null },
                            a.acknowledgedAt?.let { "on ${Dates.toDdMmYyyy(it.substringBefore(' '), it)}" },
                        ).joinToString("\n"),
                        "ACKNOWLEDGED",
                    )
                } + pending.map { p ->
                    MasterRow(p.id, listOfNotNull(p.employeeCode, p.employeeName).joinToString(" · "), null, "PENDING")
                }
                // Replaces all rows at once, so a refresh never duplicates entries.
                adapter.replace(rows)
                // Counts come from the list sizes: 3 acknowledged and 2 pending give
                // "Acknowledged: 3 · Pending: 2" above 5 rows.
                counts.text = "Acknowledged: ${acked.size} · Pending: ${pending.size}"
                // The empty message appears only when both groups are empty.
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Shows the raw exception message; the rows already shown stay in place.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs on success and on failure, so neither the bar nor the swipe spinner is left
                // turning.
                progress.visibility = View.GONE; swipe.isRefreshing = false
            }
        }
    }
}
