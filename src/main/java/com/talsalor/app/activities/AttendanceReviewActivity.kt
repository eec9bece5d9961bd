/*
 * Admin screen that lists attendance records for one date and status, and lets the user approve a
 * row, toggle its late sanction or add a manual entry. onCreate wires the views, and every change
 * (picking a date, choosing a status, swiping, or a successful action) ends in reload. reload
 * fetches from ApiClient on the IO dispatcher, then replaces the adapter's rows and the counts
 * line. The date field shows DD/MM/YYYY while its tag holds the yyyy-MM-dd string sent to the API,
 * and the picker, reload and manual dialog all read that tag.
 */
package com.talsalor.app.activities

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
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
import com.talsalor.app.adapters.AttendanceAdminAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.AdminAttendanceRow
import com.talsalor.app.api.models.ManualAttendancePayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttendanceReviewActivity : AppCompatActivity() {

    private lateinit var etDate: EditText
    private lateinit var spStatus: Spinner
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: AttendanceAdminAdapter

    /**
     * Locale.US keeps the digits ASCII on any device locale; this parses the tag and builds the
     * fallback date in the same format.
     */
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Pairs of spinner label and API status value, looked up by spinner position, so their order
     * must match the labels. Pending is first, so it is the initial filter, and All sends a null
     * status.
     */
    private val statusOptions = listOf("Pending" to "pending", "All" to null, "Approved" to "approved")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_review)
        title = "Attendance Review"

        etDate = findViewById(R.id.et_date)
        spStatus = findViewById(R.id.sp_status)
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)

        // init date input — show DD/MM/YYYY, store the API's YYYY-MM-DD in the tag.
        val today = Calendar.getInstance().time
        etDate.setText(Dates.toDdMmYyyy(today))
        etDate.tag = Dates.toYyyyMmDd(today)
        // Not focusable, so the keyboard never opens and a tap goes to the date picker instead.
        etDate.isFocusable = false
        etDate.isClickable = true
        etDate.setOnClickListener { showDatePicker() }

        // init status spinner
        spStatus.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statusOptions.map { it.first })
        // Spinners usually fire onItemSelected once for the initial selection, so startup can load
        // twice together with the reload at the end of onCreate.
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) { reload() }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // Row callbacks go to approve and sanction; the edit permission is passed to the adapter
        // as its last argument.
        adapter = AttendanceAdminAdapter(
            mutableListOf(),
            { row -> approve(row) },
            { row -> sanction(row) },
            RoleGuard.can("attendance", "edit")
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        swipe.setOnRefreshListener { reload() }

        // Manual entry — gate by add permission.
        findViewById<Button>(R.id.btn_manual).apply {
            visibility = if (RoleGuard.can("attendance", "add")) View.VISIBLE else View.GONE
            setOnClickListener { showManualDialog() }
        }

        reload()
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        // Seeds the picker with the stored date. A missing tag parses "" and throws, which is
        // swallowed, leaving today's date in cal.
        try { cal.time = dateFmt.parse(etDate.tag as? String ?: "") ?: cal.time } catch (_: Exception) {}
        // The listener's month is zero-based like Calendar's, so m passes straight to set; picking
        // 5 March gives m = 2.
        DatePickerDialog(this, { _, y, m, d ->
            val picked = Calendar.getInstance().apply { set(y, m, d) }
            etDate.setText(Dates.toDdMmYyyy(picked.time))
            etDate.tag = Dates.toYyyyMmDd(picked.time)
            reload()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // A missing or empty tag falls back to today in the API format.
        val date = (etDate.tag as? String).orEmpty().ifEmpty { dateFmt.format(Calendar.getInstance().time) }
        // Read on the main thread before launching, so the request uses the filter as it was at
        // call time.
        val status = statusOptions[spStatus.selectedItemPosition].second
        lifecycleScope.launch {
            try {
                // Only the call runs on IO; withContext returns to the main thread, so the view
                // updates below are safe to make there.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminAttendance(date, status) }
                val data = resp.data
                // A null body or record list is treated as empty, which shows the empty label.
                val recs = data?.records ?: emptyList()
                adapter.replace(recs)
                empty.visibility = if (recs.isEmpty()) View.VISIBLE else View.GONE
                counts.text = "Pending: ${data?.counts?.pending ?: 0} · Approved: ${data?.counts?.approved ?: 0} · Total: ${data?.counts?.total ?: 0}"
            } catch (e: Exception) {
                // On failure the previous rows stay in the adapter; only the spinners are cleared
                // below.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs on success and failure alike, so neither the progress bar nor the swipe
                // indicator is left spinning.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun approve(row: AdminAttendanceRow) {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminAttendanceApprove(row.id) }
                // The server's message is preferred over the fallback text, and the list is
                // reloaded rather than the row being edited in place.
                if (resp.success) { toast(resp.message ?: "Approved"); reload() }
                else toast(resp.message ?: "Approve failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    private fun sanction(row: AdminAttendanceRow) {
        lifecycleScope.launch {
            try {
                // Same flow as approve, against the late-sanction endpoint.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminAttendanceSanctionLate(row.id) }
                if (resp.success) { toast(resp.message ?: "Toggled"); reload() }
                else toast(resp.message ?: "Toggle failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    private fun showManualDialog() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40,20,40,20)
        }
        val etEmp = EditText(this).apply { hint = "Employee ID (numeric)"; inputType = InputType.TYPE_CLASS_NUMBER }
        val etDate = EditText(this).apply { hint = "DD/MM/YYYY" }
        // This local etDate shadows the field, so the qualified reference is needed to read the
        // filter's tag.
        Dates.attachPicker(etDate, this, (this@AttendanceReviewActivity.etDate.tag as? String))   // defaults to the date selected in the filter
        val etIn = EditText(this).apply { hint = "Time in (HH:MM)" }
        val etOut = EditText(this).apply { hint = "Time out (HH:MM)" }
        val etStatus = EditText(this).apply { hint = "present / half_day / absent / leave"; setText("present") }
        val etRemarks = EditText(this).apply { hint = "Remarks" }
        addLabel(layout, this, "Employee ID *"); layout.addView(etEmp)
        addLabel(layout, this, "Date *"); layout.addView(etDate)
        addLabel(layout, this, "Time in"); layout.addView(etIn)
        addLabel(layout, this, "Time out"); layout.addView(etOut)
        addLabel(layout, this, "Status"); layout.addView(etStatus)
        addLabel(layout, this, "Remarks"); layout.addView(etRemarks)

        AlertDialog.Builder(this)
            .setTitle("Manual attendance entry")
            .setView(layout)
            .setPositiveButton("Save") { _, _ ->
                val empId = etEmp.text.toString().trim().toIntOrNull() ?: return@setPositiveButton
                val payload = ManualAttendancePayload(
                    employeeId = empId,
                    attendanceDate = Dates.wireValueOf(etDate).orEmpty(),
                    timeIn = etIn.text.toString().trim().ifEmpty { null },
                    timeOut = etOut.text.toString().trim().ifEmpty { null },
                    status = etStatus.text.toString().trim().ifEmpty { "present" },
                    remarks = etRemarks.text.toString().trim().ifEmpty { null }
                )
                // Launched in the activity's scope, so the request continues after the dialog has
                // closed.
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.adminAttendanceManual(payload) }
                        if (r.success) { toast(r.message ?: "Saved"); reload() }
                        else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun addLabel(parent: LinearLayout, ctx: Context, text: String) {
        val tv = TextView(ctx).apply {
            this.text = text
            // Resolves the colour against the activity theme; this overload needs API 23.
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            textSize = 12f
        }
        parent.addView(tv)
    }
}
