/*
 * Shows one of several server reports as a table and can share it as CSV. onCreate reads the
 * report type, fills month and year with today's date, then calls reload. reload checks the inputs
 * and starts a coroutine on lifecycleScope that runs one render method. Each render method fetches
 * its data on the IO dispatcher, then writes the summary line and the shared headers and rowsCsv
 * fields on the main thread before calling renderTable. shareCsv reads those same two fields, so
 * it has nothing to send until a report has loaded.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.toast
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Generic report renderer. The caller passes a "type" extra:
 *   - "attendance"   → attendance report for month/year
 *   - "payroll"      → payroll report for month/year
 *   - "bank"         → bank payment report for month/year
 *   - "compliance"   → compliance report
 *
 * Each fetches rows, renders them into a TableLayout, and offers a Share
 * button that flattens the table to CSV and routes through a share sheet.
 */
class ReportViewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TYPE = "type"
        const val TYPE_ATTENDANCE = "attendance"
        const val TYPE_PAYROLL = "payroll"
        const val TYPE_BANK = "bank"
        const val TYPE_COMPLIANCE = "compliance"
    }

    /**
     * Set once in onCreate and never changed after, so reload and shareCsv always act on the same
     * report.
     */
    private lateinit var type: String
    private lateinit var etMonth: EditText
    private lateinit var etYear: EditText
    private lateinit var tbl: TableLayout
    private lateinit var summary: TextView
    private lateinit var progress: ProgressBar

    /**
     * Column titles and string cells of the last report that loaded. renderTable and shareCsv both
     * read these, and each row has one entry per header in the same order.
     */
    private var headers: List<String> = emptyList()
    private var rowsCsv: List<List<String>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_view)

        // If the caller passes no type extra, the attendance report is shown.
        type = intent.getStringExtra(EXTRA_TYPE) ?: TYPE_ATTENDANCE
        val label = labelFor(type)
        title = label
        findViewById<TextView>(R.id.tv_title).text = label

        etMonth = findViewById(R.id.et_month)
        etYear = findViewById(R.id.et_year)
        tbl = findViewById(R.id.tbl)
        summary = findViewById(R.id.tv_summary)
        progress = findViewById(R.id.progress)

        val today = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
        etMonth.setText((today.get(Calendar.MONTH) + 1).toString())
        etYear.setText(today.get(Calendar.YEAR).toString())

        // The compliance report takes no month or year, so its filter inputs are hidden.
        if (type == TYPE_COMPLIANCE) {
            findViewById<LinearLayout>(R.id.filter_strip).visibility = android.view.View.GONE
        }

        findViewById<Button>(R.id.btn_go).setOnClickListener { reload() }
        findViewById<Button>(R.id.btn_share).setOnClickListener { shareCsv() }
        reload()
    }

    /**
     * Any type outside the four constants gets the generic label.
     */
    private fun labelFor(t: String): String = when (t) {
        TYPE_ATTENDANCE -> "Attendance Summary"
        TYPE_PAYROLL -> "Payroll Register"
        TYPE_BANK -> "Bank Payment Advice"
        TYPE_COMPLIANCE -> "Compliance Log"
        else -> "Report"
    }

    private fun reload() {
        // Text that is empty or not a number parses to null here instead of throwing.
        val m = etMonth.text.toString().trim().toIntOrNull()
        val y = etYear.text.toString().trim().toIntOrNull()
        // The compliance report skips this check. For the other types both values are non-null
        // past this point, which is what the !! calls in the when rely on.
        if (type != TYPE_COMPLIANCE && (m == null || y == null)) {
            toast("Pick month and year"); return
        }
        progress.visibility = android.view.View.VISIBLE
        // lifecycleScope cancels this work if the activity is destroyed while a request is still
        // running.
        lifecycleScope.launch {
            try {
                when (type) {
                    TYPE_ATTENDANCE -> renderAttendance(m!!, y!!)
                    TYPE_PAYROLL -> renderPayroll(m!!, y!!)
                    TYPE_BANK -> renderBank(m!!, y!!)
                    TYPE_COMPLIANCE -> renderCompliance()
                }
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs after both success and failure, so the spinner never stays on screen.
                progress.visibility = android.view.View.GONE
            }
        }
    }

    private suspend fun renderAttendance(month: Int, year: Int) {
        // The network call runs on the IO dispatcher. Execution then returns to the main thread,
        // where the views below can be changed.
        val res = withContext(Dispatchers.IO) { ApiClient.service.reportAttendance(month, year) }
        // If data is null, the method returns before touching the summary, the shared fields or
        // the table.
        val rows = res.data?.rows ?: return
        summary.text = "${rows.size} employees · $month/$year"
        headers = listOf("Code", "Name", "Present", "Absent", "Leave", "Late (m)", "OT (h)")
        rowsCsv = rows.map {
            listOf(
                it.code.orEmpty(), it.name.orEmpty(),
                fmt(it.present ?: 0.0), fmt(it.absent ?: 0.0), fmt(it.leaves ?: 0.0),
                fmt(it.lateMin ?: 0.0), fmt(it.overtime ?: 0.0),
            )
        }
        renderTable()
    }

    private suspend fun renderPayroll(month: Int, year: Int) {
        val res = withContext(Dispatchers.IO) { ApiClient.service.reportPayroll(month, year) }
        val rep = res.data ?: return
        val rows = rep.rows
        val t = rep.totals
        // If the totals object is null, each total shows as 0.
        summary.text = "${rows.size} payslips · Gross ₹${fmt(t?.gross ?: 0.0)} · Deduct ₹${fmt(t?.totalDeduction ?: 0.0)} · Net ₹${fmt(t?.netSalary ?: 0.0)}"
        headers = listOf("Code", "Name", "Basic", "HRA", "Gross", "PF", "ESIC", "PT", "TDS", "Loan", "Total Ded.", "Net")
        rowsCsv = rows.map {
            listOf(
                it.code.orEmpty(), it.name.orEmpty(),
                fmt(it.basic ?: 0.0), fmt(it.hra ?: 0.0), fmt(it.gross ?: 0.0),
                fmt(it.pfEmployee ?: 0.0), fmt(it.esicEmployee ?: 0.0),
                fmt(it.pt ?: 0.0), fmt(it.tds ?: 0.0), fmt(it.loanRecovery ?: 0.0),
                fmt(it.totalDeduction ?: 0.0), fmt(it.netSalary ?: 0.0),
            )
        }
        renderTable()
    }

    private suspend fun renderBank(month: Int, year: Int) {
        val res = withContext(Dispatchers.IO) { ApiClient.service.reportBankPayment(month, year) }
        val rep = res.data ?: return
        val rows = rep.rows
        summary.text = "${rows.size} rows · Total ₹${fmt(rep.total ?: 0.0)}"
        headers = listOf("Code", "Name", "Bank", "Account", "IFSC", "Net Salary")
        rowsCsv = rows.map {
            listOf(
                it.code.orEmpty(), it.name.orEmpty(), it.bankName.orEmpty(),
                it.bankAccount.orEmpty(), it.ifsc.orEmpty(),
                fmt(it.netSalary ?: 0.0),
            )
        }
        renderTable()
    }

    private suspend fun renderCompliance() {
        val res = withContext(Dispatchers.IO) { ApiClient.service.reportCompliance() }
        // Null rows become an empty list, so the table still draws its header row.
        val rows = res.data?.rows.orEmpty()
        summary.text = "${rows.size} compliance entries"
        headers = listOf("Compliance", "Act", "Frequency", "Due Date", "Status", "Completed")
        rowsCsv = rows.map {
            listOf(
                it.name.orEmpty(), it.act.orEmpty(), it.frequency.orEmpty(),
                it.dueDate.orEmpty(), it.status?.replace('_', ' ').orEmpty(),
                it.completedDate.orEmpty(),
            )
        }
        renderTable()
    }

    private fun renderTable() {
        // Clears the previous report's rows first, so a reload replaces the table rather than
        // adding to it.
        tbl.removeAllViews()
        val hr = TableRow(this)
        headers.forEach { hr.addView(cell(it, header = true)) }
        tbl.addView(hr)
        rowsCsv.forEach { row ->
            val tr = TableRow(this)
            row.forEach { tr.addView(cell(it, header = false)) }
            tbl.addView(tr)
        }
    }

    /**
     * Padding values are in pixels. Header cells are bold, centred and use the primary colour;
     * body cells are transparent.
     */
    private fun cell(text: String, header: Boolean): TextView {
        return TextView(this).apply {
            this.text = text
            setPadding(12, 8, 12, 8)
            textSize = 12f
            if (header) {
                setTextColor(android.graphics.Color.WHITE)
                setBackgroundColor(resources.getColor(R.color.primary, theme))
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                gravity = android.view.Gravity.CENTER
            } else {
                setTextColor(resources.getColor(R.color.text_primary, theme))
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        }
    }

    private fun shareCsv() {
        // headers stays empty until a render method finishes, so sharing before the first load
        // stops here.
        if (headers.isEmpty()) { toast("Nothing to share"); return }
        val sb = StringBuilder()
        sb.append(headers.joinToString(",") { csvEscape(it) }).append('\n')
        rowsCsv.forEach { row -> sb.append(row.joinToString(",") { csvEscape(it) }).append('\n') }
        val intent = Intent(Intent.ACTION_SEND).apply {
            // Inside apply, type means the Intent's MIME type. That is why the next line needs
            // this@ReportViewActivity to reach the report type.
            type = "text/csv"
            putExtra(Intent.EXTRA_SUBJECT, "${labelFor(this@ReportViewActivity.type)} export")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        startActivity(Intent.createChooser(intent, "Share report"))
    }

    /**
     * Wraps a value in quotes and doubles any quote inside it when it contains a comma, a quote or
     * a newline. For example, a,b becomes "a,b" and say "hi" becomes "say ""hi""". Any other value
     * is returned unchanged.
     */
    private fun csvEscape(s: String): String =
        if (s.contains(',') || s.contains('"') || s.contains('\n')) "\"${s.replace("\"", "\"\"")}\""
        else s

    /**
     * A whole number is printed with no decimals, so 12.0 becomes 12. Any other value gets two
     * decimal places in the default locale, so 7.5 becomes 7.50.
     */
    private fun fmt(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else "%.2f".format(v)
}
