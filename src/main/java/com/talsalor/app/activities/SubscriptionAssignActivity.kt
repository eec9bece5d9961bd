/*
 * Manages one company's subscriptions: lists the current plan first, then the history, and lets an
 * admin assign a new plan or cancel the current one. reload() stores the last response in data,
 * and both the row tap handler and showAssign() read from it. Assigning posts a payload from a
 * dialog and closes the screen on success; cancelling asks for confirmation, posts, and reloads on
 * success.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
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
import com.talsalor.app.api.models.AssignSubscriptionPayload
import com.talsalor.app.api.models.CompanySubscriptionsData
import com.talsalor.app.api.models.SubscriptionRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One company's subscription: the current one first (tap it to cancel), then the history.
 * "+ Assign" puts the company on a plan. Opened from CompaniesAdmin with `company_id`.
 */
class SubscriptionAssignActivity : AppCompatActivity() {

    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    private var companyId = 0
    /**
     * Last loaded response, null until the first successful load; it supplies the current id for
     * taps and the plan list for the assign dialog.
     */
    private var data: CompanySubscriptionsData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Subscription"
        companyId = intent.getIntExtra("company_id", 0)
        // Without a company there is nothing to load, so the screen closes.
        if (companyId == 0) { toast("Missing company_id"); finish(); return }

        val rv = findViewById<RecyclerView>(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        // Shown only when neither a current nor a history row exists.
        empty = findViewById<TextView>(R.id.tv_empty).apply { text = "No subscriptions yet" }
        // The shared layout's create button becomes the assign action.
        findViewById<Button>(R.id.btn_new).apply { text = "+ Assign"; setOnClickListener { showAssign() } }

        // Only the row whose id matches the current subscription opens the cancel dialog; history
        // rows ignore taps, and before the first load data is null so nothing matches.
        adapter = MasterRowAdapter(mutableListOf(),
            { row -> if (row.id == data?.current?.id) confirmCancel(row.id) }, {}, true, false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // Loads current, history, plans and company name in one call.
                val d = withContext(Dispatchers.IO) { ApiClient.service.adminSubscriptionsForCompany(companyId) }.data
                // Stored before building rows so taps and the assign dialog see the same response
                // as the list.
                data = d
                // Falls back to a fixed title when the company is missing.
                findViewById<TextView>(R.id.tv_title).text = d?.company?.name ?: "Subscription"
                val cur = d?.current
                // The current entry is removed from history so it appears once: current 7 with
                // history [7, 5] gives rows 7 and 5, and only 7 is labelled "Current · ".
                val rows = (listOfNotNull(cur) + d?.history.orEmpty().filter { it.id != cur?.id }).map { s ->
                    row(s, if (s.id == cur?.id) "Current · " else "")
                }
                // Replaces the full list, so a refresh never duplicates rows.
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Errors show the raw exception message and leave the previous rows.
                toast("Failed: ${e.message}", true)
            } finally {
                // Both indicators are cleared whether the load succeeded or failed.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    /**
     * Title is the prefix plus plan code and name, trimmed so missing parts leave no stray spaces.
     */
    private fun row(s: SubscriptionRow, prefix: String) = MasterRow(s.id,
        "$prefix${s.planCode.orEmpty()} ${s.planName.orEmpty()}".trim(),
        listOfNotNull(s.billingCycle, s.startedAt?.let { "$it →" }, s.endsAt, s.amount?.let { "₹${fmt(it)}" }, s.notes)
            .joinToString(" · "),
        s.status?.uppercase())

    /**
     * Needs plans from a prior load; with none, it only toasts.
     */
    private fun showAssign() {
        val plans = data?.plans.orEmpty()
        if (plans.isEmpty()) { toast("No plans to assign"); return }
        val v = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        val spPlan = Spinner(this).apply {
            // Labels follow the plans order, so the selected position indexes straight back into
            // plans; a null price shows as ₹0.
            adapter = ArrayAdapter(this@SubscriptionAssignActivity, android.R.layout.simple_spinner_dropdown_item,
                plans.map { "${it.planCode.orEmpty()} · ${it.planName.orEmpty()} · ₹${fmt(it.priceMonthly ?: 0.0)}/mo · ₹${fmt(it.priceYearly ?: 0.0)}/yr" })
        }
        // Spinner position indexes this list, so the lowercase value is what gets sent.
        val cycles = listOf("monthly", "yearly")
        val spCycle = Spinner(this).apply {
            adapter = ArrayAdapter(this@SubscriptionAssignActivity, android.R.layout.simple_spinner_dropdown_item, cycles)
        }
        // Dates.attachPicker handles date entry for both fields.
        val etStart = EditText(this).apply { hint = "Start date"; Dates.attachPicker(this, this@SubscriptionAssignActivity) }
        val etEnd = EditText(this).apply { hint = "End date (blank = by cycle)"; Dates.attachPicker(this, this@SubscriptionAssignActivity) }
        val etNotes = EditText(this).apply { hint = "Notes" }
        // Fields are stacked in this order inside the dialog.
        listOf(spPlan, spCycle, etStart, etEnd, etNotes).forEach { v.addView(it) }

        // Assign reads each control's current selection; notes are trimmed and sent as null when
        // blank.
        AlertDialog.Builder(this).setTitle("Assign plan").setView(v)
            .setPositiveButton("Assign") { _, _ ->
                val payload = AssignSubscriptionPayload(companyId, plans[spPlan.selectedItemPosition].id,
                    cycles[spCycle.selectedItemPosition], Dates.wireValueOf(etStart), Dates.wireValueOf(etEnd),
                    etNotes.text.toString().trim().ifEmpty { null })
                // Launched in the activity's lifecycleScope, so the request is tied to the
                // activity, not to the dialog.
                lifecycleScope.launch {
                    try {
                        val res = withContext(Dispatchers.IO) { ApiClient.service.adminSubscriptionAssign(payload) }
                        // On success the screen closes instead of reloading; the server message is
                        // preferred over the default text.
                        if (res.success) { toast(res.message ?: "Assigned"); finish() }
                        else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }.setNegativeButton("Cancel", null).show()
    }

    /**
     * Asks for confirmation before cancelling the subscription with this id.
     */
    private fun confirmCancel(id: Int) {
        AlertDialog.Builder(this).setTitle("Cancel subscription")
            .setMessage("Cancel the current subscription?")
            .setPositiveButton("Cancel sub") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // The id comes from the tapped row, which was matched against data's
                        // current id.
                        val res = withContext(Dispatchers.IO) { ApiClient.service.adminSubscriptionCancel(id) }
                        // A successful cancel reloads, so the former current row drops its prefix.
                        if (res.success) { toast(res.message ?: "Cancelled"); reload() }
                        else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }.setNegativeButton("Keep", null).show()
    }

    /**
     * 999.0 gives "999" and 999.5 gives "999.50".
     */
    private fun fmt(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
