/*
 * Shows an admin list of subscriptions fetched from the API and lets the admin cancel one after
 * confirming in a dialog. Each load runs the network call on the IO dispatcher, maps each
 * subscription to a MasterRow and hands the list to the adapter. The adapter's row action opens
 * the cancel dialog, and a successful cancel loads the list again.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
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
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionsAdminActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var empty: TextView
    private lateinit var progress: ProgressBar
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Subscriptions"
        findViewById<TextView>(R.id.tv_title).text = "Subscriptions"
        findViewById<Button>(R.id.btn_new).visibility = android.view.View.GONE

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        empty.text = "No subscriptions"

        // Rows are not editable here; the row action asks to cancel the subscription
        adapter = MasterRowAdapter(
            mutableListOf(),
            { },
            { row -> confirmCancel(row.id, row.title) },
            false,
            true,
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    /**
     * Loads again each time the activity returns to the foreground.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = View.VISIBLE
        // The empty text stays hidden until a load succeeds and returns no rows.
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.adminSubscriptions() }
                // A null data or a null subscriptions list is treated as an empty result, so the
                // empty text is shown.
                val list = res.data?.subscriptions?.map { s ->
                    val name = "${s.companyName ?: ""} · ${s.planCode ?: ""} ${s.planName ?: ""}".trim()
                    // Null parts are dropped, and the start date ends in an arrow, so a full
                    // subtitle reads "cycle · start → · end · ₹amount".
                    val sub = listOfNotNull(
                        s.billingCycle,
                        s.startedAt?.let { "$it →" },
                        s.endsAt,
                        s.amount?.let { "₹${fmt(it)}" },
                    ).joinToString(" · ")
                    MasterRow(
                        id = s.id,
                        title = name,
                        subtitle = sub,
                        badge = s.status?.uppercase(),
                    )
                } ?: emptyList()
                adapter.replace(list)
                empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun confirmCancel(id: Int, title: String) {
        AlertDialog.Builder(this)
            .setTitle("Cancel subscription")
            .setMessage("Cancel \"$title\"? The company will move to subscription_status=cancelled.")
            .setPositiveButton("Cancel sub") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val res = withContext(Dispatchers.IO) { ApiClient.service.adminSubscriptionCancel(id) }
                        // The list is loaded again only when the server reports success; otherwise
                        // its message, or "Failed", is shown.
                        if (res.success) { toast(res.message ?: "Cancelled"); reload() }
                        else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) {
                        toast("Network error: ${e.message}", true)
                    }
                }
            }
            .setNegativeButton("Keep", null)
            .show()
    }

    /**
     * Prints whole amounts without decimals, so 1499.0 gives "1499". Other amounts are rounded to
     * zero decimals, so 1499.6 gives "1500".
     */
    private fun fmt(d: Double): String {
        val l = d.toLong()
        return if (d == l.toDouble()) l.toString() else String.format("%.0f", d)
    }
}
