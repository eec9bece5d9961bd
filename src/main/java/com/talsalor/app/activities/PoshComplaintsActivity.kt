/*
 * Shows the current user's POSH cases as a list of rows fetched from the API, and opens a case's
 * detail screen when its row is tapped. onCreate binds the views and the adapter and wires
 * swipe-to-refresh. Both onResume and the swipe gesture call reload, which fetches the list off
 * the main thread and replaces the adapter's rows. The new-case button appears only for users with
 * an employee record.
 */
package com.talsalor.app.activities

import android.content.Intent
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
import com.talsalor.app.api.models.PoshCaseRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * "My POSH cases" — confidential list of the cases filed by the current user,
 * with status badges.
 */
class PoshComplaintsActivity : AppCompatActivity() {

    /**
     * These views are bound in onCreate, which runs before onResume, so they are set by the time
     * reload first touches them.
     */
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "POSH (Confidential)"
        findViewById<TextView>(R.id.tv_title).text = "POSH (Confidential)"
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        empty.text = "No POSH cases filed by you.\nEverything here is confidential."
        // The adapter starts with no rows; tapping a row opens the detail screen with the case id
        // in the extra "id", and the second callback does nothing.
        adapter = MasterRowAdapter(
            mutableListOf(),
            { r -> startActivity(Intent(this, PoshComplaintDetailActivity::class.java).putExtra("id", r.id)) },
            {}, true, false,
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).apply {
            // Only users with an employee record can file a case
            visibility = if (RoleGuard.hasEmployeeRecord()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@PoshComplaintsActivity, PoshComplaintFormActivity::class.java)) }
        }
    }

    /**
     * Reloading on every resume means a case filed from the form screen appears once the user
     * returns here.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        // The empty message is hidden while loading so the previous result's message does not show
        // under the spinner.
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // The call runs on the IO dispatcher, and the coroutine resumes on the main thread
                // so the view updates below are allowed.
                val r = withContext(Dispatchers.IO) { ApiClient.service.poshMine() }
                // Missing data or items count as an empty list, which shows the empty message
                // instead of failing.
                val items = r.data?.items ?: emptyList()
                // The title falls back to "Case #id" when there is no case number, the subtitle
                // joins only the parts that exist with " · ", and a status such as "under_review"
                // becomes "UNDER REVIEW".
                adapter.replace(items.map { c: PoshCaseRow ->
                    MasterRow(
                        c.id,
                        c.caseNumber ?: "Case #${c.id}",
                        listOfNotNull(
                            c.committeeName?.let { "ICC: $it" },
                            c.filedAt?.let { "filed ${Dates.toDdMmYyyy(it.substringBefore(' '), it)}" },
                        ).joinToString(" · "),
                        c.status?.uppercase()?.replace('_', ' '),
                    )
                })
                // The empty message is set only on success; after a failure the error toast
                // appears and the message stays hidden, while the finally block always stops both
                // spinners.
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
            finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }
}
