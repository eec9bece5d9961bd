/*
 * Shows one contractor's invoices, fetched from the API each time the screen resumes or the user
 * pulls to refresh. onCreate reads the contractor id from the launching intent and closes the
 * screen when it is absent. It then wires the list, a role-gated new button and an extra work
 * orders button. reload fetches off the main thread, turns each invoice into a MasterRow for the
 * adapter, and clears both loading indicators whatever the outcome.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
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
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * List of invoices for one contractor. Tap a row -> InvoiceDetailActivity.
 * The new button starts InvoiceFormActivity.
 */
class InvoicesActivity : AppCompatActivity() {
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var adapter: MasterRowAdapter
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    /**
     * Zero means no id was passed; once set here it feeds reload and both buttons.
     */
    var contractorId   = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Invoices"
        findViewById<TextView>(R.id.tv_title).text = "Invoices"

        contractorId = intent.getIntExtra("contractor_id", 0)
        // The return stops the rest of setup from running for a screen that is already finishing.
        if (contractorId == 0) { toast("Missing contractor_id"); finish(); return }

        val rv = findViewById<RecyclerView>(R.id.rv)
        swipe    = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty    = findViewById(R.id.tv_empty)
        empty.text = "No invoices yet"

        // A tap on a row opens the detail screen with the invoice id under "id"; the second
        // callback does nothing.
        adapter = MasterRowAdapter(
            mutableListOf(),
            { row ->
                startActivity(Intent(this, InvoiceDetailActivity::class.java)
                    .putExtra("id", row.id))
            },
            { },
            true,
            false
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // Add button
        val canAdd = RoleGuard.can("contractors", "add")
        // The button is hidden unless RoleGuard allows "add" on "contractors"; its listener is
        // attached either way.
        findViewById<Button>(R.id.btn_new).apply {
            visibility = if (canAdd) android.view.View.VISIBLE else android.view.View.GONE
            setOnClickListener {
                startActivity(Intent(this@InvoicesActivity, InvoiceFormActivity::class.java)
                    .putExtra("contractor_id", contractorId))
            }
        }
        // The contractor's work orders open from a button beside "+ New".
        (findViewById<Button>(R.id.btn_new).parent as android.view.ViewGroup).addView(Button(this).apply {
            // The button is inserted at index 1 of the new button's parent, so it becomes that
            // container's second child.
            text = "Work orders"
            setOnClickListener { startActivity(Intent(this@InvoicesActivity, WorkOrdersActivity::class.java).putExtra("contractor_id", contractorId)) }
        }, 1)
        swipe.setOnRefreshListener { reload() }
    }

    /**
     * Reloading on every resume covers the first display and refreshes the list after returning
     * from the form or detail screens.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = android.view.View.VISIBLE
        empty.visibility    = android.view.View.GONE
        lifecycleScope.launch {
            try {
                // Only the network call runs on the IO dispatcher; the view updates that follow
                // run back on the main thread.
                val res = withContext(Dispatchers.IO) { ApiClient.service.listInvoicesForContractor(contractorId) }
                title = "Invoices · ${res.data?.contractor?.name ?: ""}"
                // For example, a grandTotal of 1500.0 gives "₹1500" in the title, absent optional
                // fields are dropped from the subtitle, and a status of "part_paid" shows as "PART
                // PAID".
                val rows = res.data?.invoices?.map { inv ->
                    MasterRow(
                        inv.id,
                        "${inv.invoiceNumber.orEmpty()} · ₹${fmt(inv.grandTotal ?: 0.0)}",
                        listOf(
                            inv.invoiceDate,
                            inv.woNumber?.let { "WO $it" },
                            inv.dueDate?.let { "due $it" },
                            inv.paidAmount?.let { "paid ₹${fmt(it)}" }
                        ).filterNotNull().joinToString(" · "),
                        inv.status?.replace('_',' ')?.uppercase()
                    )
                } ?: emptyList()
                adapter.replace(rows)
                // The empty text appears only after a successful load with no rows; on failure the
                // previous rows stay.
                empty.visibility = if (rows.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = android.view.View.GONE
                swipe.isRefreshing  = false
            }
        }
    }

    /**
     * Whole amounts print without decimals, so 1500.0 gives "1500", while 1499.5 gives "1499.50".
     */
    private fun fmt(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
