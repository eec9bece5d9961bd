/*
 * Shows the payslips of one payroll period as a list. The period id comes from the launching
 * Intent. The period details are fetched on the IO dispatcher, and each payslip is turned into a
 * MasterRow for MasterRowAdapter. Tapping a row opens PayslipViewActivity for that payslip's id. A
 * progress bar stays visible until the request ends, whether it succeeds or fails.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.toast
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayrollPeriodDetailsActivity : AppCompatActivity() {
    private var periodId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payroll_period_details)
        // If the "id" extra is missing, the period id falls back to 0 and the request is still
        // sent.
        periodId = intent.getIntExtra("id", 0)
        val rv = findViewById<RecyclerView>(R.id.rv)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val progress = findViewById<ProgressBar>(R.id.progress)
        // Edit opens the payslip viewer with the row id. Delete is turned off by canDelete =
        // false, and its callback does nothing.
        val adapter = MasterRowAdapter(mutableListOf(),
            onEdit = { row -> startActivity(Intent(this, PayslipViewActivity::class.java).putExtra("id", row.id)) },
            onDelete = { _ -> },
            canEdit = true, canDelete = false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminPayrollPeriodDetails(periodId) }
                // If the response has no data, the coroutine returns without a message, and the
                // finally block still hides the progress bar.
                val data = resp.data ?: return@launch
                val period = data.period
                // Period months are 1-based; DateFormatSymbols months are 0-based
                val monthName = DateFormatSymbols(Locale.US).months[(period.month - 1).coerceIn(0, 11)]
                tvTitle.text = "$monthName ${period.year}"
                title = "Payslips · $monthName ${period.year}"
                // Missing amounts are shown as 0. Any non-blank alertNote adds an ALERT badge.
                adapter.replace(data.details.map { r ->
                    MasterRow(
                        id = r.id,
                        title = "${r.employeeCode.orEmpty()} · ${r.employeeName.orEmpty()}".trim(),
                        subtitle = "Gross ₹${fmt(r.gross ?: 0.0)} · Deductions ₹${fmt(r.totalDeduction ?: 0.0)} · Net ₹${fmt(r.netSalary ?: 0.0)}",
                        badge = if (r.alertNote.isNullOrBlank()) null else "ALERT",
                    )
                })
            } catch (e: Exception) { toast("Failed: ${e.message}", isLong = true) }
            finally { progress.visibility = View.GONE }
        }
    }
    /**
     * A whole value drops its decimals, so 1500.0 becomes "1500". Other values keep two places, so
     * 1500.5 becomes "1500.50".
     */
    private fun fmt(v: Double) = if (v == v.toLong().toDouble()) v.toLong().toString() else "%.2f".format(v)
}
