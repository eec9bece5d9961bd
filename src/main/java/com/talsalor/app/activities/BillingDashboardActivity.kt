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
import com.talsalor.app.api.models.BillingDashboardData
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contractor billing overview: KPIs, billing per contractor and recent invoices (picked with the
 * spinner). A contractor opens its invoices, an invoice its detail.
 */
class BillingDashboardActivity : AppCompatActivity() {

    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var spView: Spinner
    private lateinit var adapter: MasterRowAdapter
    private var data: BillingDashboardData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Billing"
        findViewById<TextView>(R.id.tv_title).text = "Billing"
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE

        val rv = findViewById<RecyclerView>(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)
        spView = findViewById(R.id.sp_filter)

        spView.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("By contractor", "Recent invoices"))
        spView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) { render() }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // Position 0 lists contractors (row id = contractor id), position 1 invoices (row id = invoice id).
        adapter = MasterRowAdapter(mutableListOf(), { row ->
            if (spView.selectedItemPosition == 0)
                startActivity(Intent(this, InvoicesActivity::class.java).putExtra("contractor_id", row.id))
            else startActivity(Intent(this, InvoiceDetailActivity::class.java).putExtra("id", row.id))
        }, {}, true, false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
    }

    /** Also the first load; payments and new invoices show up on return. */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                data = withContext(Dispatchers.IO) { ApiClient.service.billingDashboard() }.data
                data?.kpi?.let { k ->
                    counts.text = "${k.totalInvoices ?: 0} invoices · Billed ₹${fmt(k.totalBilled ?: 0.0)} · " +
                        "Paid ₹${fmt(k.totalPaid ?: 0.0)} · Outstanding ₹${fmt(k.outstanding ?: 0.0)}\n" +
                        "${k.paidCount ?: 0} paid · ${k.overdueCount ?: 0} overdue"
                }
                render()
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun render() {
        val d = data ?: return
        val rows = if (spView.selectedItemPosition == 0) d.byContractor.map { c ->
            MasterRow(c.id, c.contractorName.orEmpty(),
                "${c.invoiceCount ?: 0} inv · billed ₹${fmt(c.billed ?: 0.0)} · paid ₹${fmt(c.paid ?: 0.0)}",
                if ((c.outstanding ?: 0.0) > 0) "DUE ₹${fmt(c.outstanding!!)}" else null)
        } else d.recent.map { inv ->
            MasterRow(inv.id, "${inv.invoiceNumber.orEmpty()} · ₹${fmt(inv.grandTotal ?: 0.0)}",
                listOfNotNull(inv.contractorName, inv.invoiceDate, inv.dueDate?.let { "due $it" }).joinToString(" · "),
                inv.status?.replace('_', ' ')?.uppercase())
        }
        adapter.replace(rows)
        empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun fmt(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
