/*
 * Shows payroll periods fetched from the admin API as list rows, and lets permitted users run
 * payroll for a chosen month and year. Each period becomes a MasterRow with an English month name
 * and year as its title, payslip count and net total as its subtitle, and its uppercased status.
 * reload() runs on create, on every resume, on swipe-to-refresh and after a successful run.
 * Network calls run on the IO dispatcher inside lifecycleScope, and views are updated back on the
 * main thread.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.text.InputType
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
import com.talsalor.app.api.models.RunPayrollPayload
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Payroll periods overview. The run dialog runs payroll for a month
 *  (re-running the same month recomputes it). Tap a period to open its details. */
class PayrollAdminActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payroll_admin)
        title = "Payroll"

        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        // Tapping a row opens that period's details by id; the second callback does nothing here.
        adapter = MasterRowAdapter(mutableListOf(), { openPeriod(it.id) }, { }, true, false)
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }

        findViewById<Button>(R.id.btn_run).apply {
            // The run button is hidden entirely unless RoleGuard allows adding payroll.
            visibility = if (RoleGuard.can("payroll", "add")) View.VISIBLE else View.GONE
            setOnClickListener { showRunDialog() }
        }

        reload()
    }

    /**
     * Reloading on each resume refreshes the list when the user returns from the details screen.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun openPeriod(id: Int) {
        startActivity(Intent(this, PayrollPeriodDetailsActivity::class.java).putExtra("id", id))
    }

    private fun reload() {
        // The empty view stays hidden while loading and is shown again only if the result has no
        // rows.
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminPayrollPeriods() }
                // If data or periods is null, the result is an empty list, so the empty view
                // appears.
                val rows = resp.data?.periods.orEmpty().map { p ->
                    val mon = DateFormatSymbols(Locale.US).months[(p.month - 1).coerceIn(0, 11)]
                    // The subtitle joins only the parts that are present with " · ", so it is an
                    // empty string when both count and net total are null.
                    MasterRow(
                        p.id,
                        "$mon ${p.year}",
                        listOfNotNull(p.payslipCount?.let { "$it payslips" }, p.totalNet?.let { "Net ₹${it.fmt()}" }).joinToString(" · "),
                        p.status?.uppercase()
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
            finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    private fun showRunDialog() {
        val cal = Calendar.getInstance()
        val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        // Calendar.MONTH is zero-based, so 1 is added to prefill the current month as 1-12.
        val month = EditText(this).apply { setText((cal.get(Calendar.MONTH) + 1).toString()); inputType = InputType.TYPE_CLASS_NUMBER }
        val year = EditText(this).apply { setText(cal.get(Calendar.YEAR).toString()); inputType = InputType.TYPE_CLASS_NUMBER }
        fun label(s: String) { box.addView(TextView(this).apply { text = s; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)) }) }
        label("Month (1-12)"); box.addView(month)
        label("Year"); box.addView(year)
        AlertDialog.Builder(this)
            .setTitle("Run payroll")
            .setMessage("Re-running for an existing month deletes that month's payslips and recomputes — useful after fixing attendance.")
            .setView(box)
            .setPositiveButton("Run") { _, _ ->
                val m = month.text.toString().trim().toIntOrNull() ?: return@setPositiveButton
                val y = year.text.toString().trim().toIntOrNull() ?: return@setPositiveButton
                lifecycleScope.launch {
                    try {
                        progress.visibility = View.VISIBLE
                        val resp = withContext(Dispatchers.IO) { ApiClient.service.adminPayrollRun(RunPayrollPayload(m, y)) }
                        // On success, the server message (or "Processed") is shown and the list is
                        // reloaded to include the new or recomputed period.
                        if (resp.success) { toast(resp.message ?: "Processed", true); reload() }
                        else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                    finally { progress.visibility = View.GONE }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }

    /**
     * Whole amounts print without decimals and others with two, e.g. 1500.0 gives "1500" and
     * 1500.5 gives "1500.50".
     */
    private fun Double.fmt(): String = if (this == toLong().toDouble()) toLong().toString() else "%.2f".format(this)
}
