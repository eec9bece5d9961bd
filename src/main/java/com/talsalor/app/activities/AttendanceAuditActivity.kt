/*
 * Builds an attendance audit report from a date range, an employee id and an entry kind, shows it
 * as a table and shares it as CSV. onCreate wires the views, seeds a range covering the last 30
 * days with employee id 0, and runs reload once. reload fetches the report off the main thread,
 * writes the summary line and turns each returned row into a list of strings kept in rowsCsv
 * beside headers. renderTable draws those lists, and shareCsv serializes the same lists, so the
 * screen and the CSV match.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Attendance audit report.
 *
 * Filters: date range (from-to), optional employee, entry kind. Shows
 * every attendance row in the range with Created-by and Approved-by, so the
 * audit answers "who marked X and who approved it". The report can be shared
 * as CSV.
 */
class AttendanceAuditActivity : AppCompatActivity() {

    private lateinit var etStart: EditText
    private lateinit var etEnd: EditText
    private lateinit var etEmp: EditText
    private lateinit var spKind: Spinner
    private lateinit var summary: TextView
    private lateinit var progress: ProgressBar
    private lateinit var tbl: TableLayout

    /**
     * The spinner shows these strings in this order, and reload reads the selected position back
     * into this list, so the displayed label is also the value sent as the kind filter.
     */
    private val kinds = listOf("all", "manual", "sanction", "self_approved")
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Each inner list holds one value per entry in headers, in the same order; both renderTable
     * and shareCsv read from it.
     */
    private var rowsCsv: List<List<String>> = emptyList()
    private var headers: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_audit)
        title = "Attendance Audit"

        etStart = findViewById(R.id.et_start)
        etEnd = findViewById(R.id.et_end)
        spKind = findViewById(R.id.sp_kind)
        etEmp = findViewById(R.id.et_emp_id)
        tbl = findViewById(R.id.tbl)
        summary = findViewById(R.id.tv_summary)
        progress = findViewById(R.id.progress)

        spKind.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, kinds)

        val today = Calendar.getInstance()
        val end = today.time
        // end was captured before this call moves the same Calendar back, so start ends up 30 days
        // before end.
        today.add(Calendar.DAY_OF_YEAR, -30)
        val start = today.time
        Dates.attachPicker(etStart, this, Dates.toYyyyMmDd(start))
        Dates.attachPicker(etEnd, this, Dates.toYyyyMmDd(end))
        // reload also falls back to 0 when this field is blank or not a whole number.
        etEmp.setText("0")

        findViewById<Button>(R.id.btn_go).setOnClickListener { reload() }
        findViewById<Button>(R.id.btn_share).setOnClickListener { shareCsv() }
        reload()
    }

    private fun reload() {
        // Dates.wireValueOf gives the value sent to the service; a null result becomes empty and
        // is rejected just below, before the progress bar is shown.
        val start = Dates.wireValueOf(etStart).orEmpty()
        val end = Dates.wireValueOf(etEnd).orEmpty()
        val empId = etEmp.text.toString().trim().toIntOrNull() ?: 0
        val kind = kinds[spKind.selectedItemPosition]
        if (start.isEmpty() || end.isEmpty()) {
            toast("Pick a date range"); return
        }
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.reportAttendanceAudit(start, end, empId, kind)
                }
                // When the response has no data, this returns without touching the summary, table
                // or stored rows, so the previous report stays on screen; finally still hides the
                // progress bar.
                val data = resp.data ?: return@launch
                val s = data.stats
                summary.text = "Total ${s?.total ?: 0} · Manual ${s?.manual ?: 0} · " +
                    "Sanction ${s?.sanction ?: 0} · Self-approved ${s?.selfApproved ?: 0} · " +
                    "Actors ${s?.distinctActors ?: 0}"

                // Assigned only after a response with data, so headers stays empty until the first
                // such load, and shareCsv relies on that to refuse sharing.
                headers = listOf("Date", "Code", "Name", "Status", "Capture", "Late",
                    "Created By", "Role", "Approved By", "Same?")
                rowsCsv = data.rows.map { r ->
                    listOf(
                        Dates.toDdMmYyyy(r.attendanceDate, ""),
                        r.employeeCode.orEmpty(),
                        r.employeeName.orEmpty(),
                        r.status.orEmpty(),
                        r.captureMethod.orEmpty(),
                        "${r.lateMinutes ?: 0}",
                        r.createdByName.orEmpty(),
                        r.createdByRole.orEmpty(),
                        r.approvedByName.orEmpty(),
                        if (r.createdBy != null && r.approvedBy != null &&
                            r.createdBy == r.approvedBy) "YES" else ""
                    )
                }
                renderTable()
            } catch (e: Exception) {
                // Any failure, network or parsing, leaves the previous report in place and only
                // shows the message.
                toast("Failed: ${e.message}", true)
            } finally { progress.visibility = View.GONE }
        }
    }

    private fun renderTable() {
        // Clearing first keeps repeated loads from stacking tables; the header row is always
        // added, even when there are no rows.
        tbl.removeAllViews()
        tbl.addView(TableRow(this).apply {
            headers.forEach { addView(cell(it, true)) }
        })
        rowsCsv.forEach { row ->
            tbl.addView(TableRow(this).apply {
                row.forEach { addView(cell(it, false)) }
            })
        }
    }

    private fun cell(text: String, header: Boolean): TextView = TextView(this).apply {
        this.text = text
        setPadding(12, 8, 12, 8)
        textSize = 12f
        if (header) {
            setTextColor(Color.WHITE)
            setBackgroundColor(resources.getColor(R.color.primary, theme))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            gravity = android.view.Gravity.CENTER
        } else {
            setTextColor(resources.getColor(R.color.text_primary, theme))
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun shareCsv() {
        if (headers.isEmpty()) { toast("Nothing to share"); return }
        val sb = StringBuilder()
        sb.append(headers.joinToString(",") { csvEscape(it) }).append('\n')
        rowsCsv.forEach { sb.append(it.joinToString(",") { c -> csvEscape(c) }).append('\n') }
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_SUBJECT,
                "Attendance audit ${etStart.text} → ${etEnd.text}")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        startActivity(Intent.createChooser(sendIntent, "Share report"))
    }

    /**
     * Quotes a value only when it contains a comma, a double quote or a newline, doubling inner
     * quotes; for example a"b,c becomes "a""b,c" and plain text stays as is.
     */
    private fun csvEscape(s: String) =
        if (s.contains(',') || s.contains('"') || s.contains('\n'))
            "\"" + s.replace("\"", "\"\"") + "\"" else s
}
