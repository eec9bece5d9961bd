/*
 * Shows a month-by-day attendance grid for every employee returned by the API. The month and year
 * fields start at the current date, and the Go button or the initial load calls reload. reload
 * parses the fields and fetches the muster data off the main thread. render then rebuilds the
 * whole table: a header row of day numbers, then one row per employee with a coloured status cell
 * for each day.
 */
package com.talsalor.app.activities

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.MusterData
import com.talsalor.app.utils.toast
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttendanceMusterActivity : AppCompatActivity() {
    private lateinit var etMonth: EditText; private lateinit var etYear: EditText
    private lateinit var tbl: TableLayout; private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_muster)
        title = "Muster Roll"
        etMonth = findViewById(R.id.et_month); etYear = findViewById(R.id.et_year)
        tbl = findViewById(R.id.tbl_muster); progress = findViewById(R.id.progress)
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January (0) is shown and sent as 1.
        etMonth.setText((cal.get(Calendar.MONTH) + 1).toString())
        etYear.setText(cal.get(Calendar.YEAR).toString())
        findViewById<Button>(R.id.btn_go).setOnClickListener { reload() }
        reload()
    }

    private fun reload() {
        // If either field is not an integer, the method returns before the progress bar appears,
        // so the tap does nothing and shows no message.
        val m = etMonth.text.toString().trim().toIntOrNull() ?: return
        val y = etYear.text.toString().trim().toIntOrNull() ?: return
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Only the request runs on IO; lifecycleScope resumes on the main thread, so
                // render can touch views. A null data payload leaves the previous table on screen.
                val data = withContext(Dispatchers.IO) { ApiClient.service.adminAttendanceMuster(m, y) }.data
                data?.let { render(it) }
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally { progress.visibility = View.GONE }
        }
    }

    private fun render(data: MusterData) {
        // Clearing first keeps repeated loads from stacking header and rows onto the old table.
        tbl.removeAllViews()
        // Header row
        val header = TableRow(this)
        header.addView(cell("Employee", true))
        val days = data.daysInMonth
        for (d in 1..days) header.addView(cell(d.toString(), true))
        tbl.addView(header)
        data.employees.forEach { e ->
            val row = TableRow(this)
            row.addView(cell("${e.employeeCode ?: ""}\n${e.employeeName ?: ""}", isHeader = false, employee = true))
            // The pivot is keyed by employee id as a string, then by day number as a string, e.g.
            // pivot["7"]["15"] is employee 7's status on day 15; a missing employee or day yields
            // null, drawn as a grey dot.
            val pivot = data.pivot?.get(e.id.toString())
            for (d in 1..days) {
                val status = pivot?.get(d.toString())
                row.addView(statusCell(status))
            }
            tbl.addView(row)
        }
    }

    private fun cell(text: String, isHeader: Boolean, employee: Boolean = false): TextView {
        return TextView(this).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(12, 8, 12, 8)
            setTextColor(if (isHeader) Color.WHITE else resources.getColor(R.color.text_primary, theme))
            setBackgroundColor(if (isHeader) resources.getColor(R.color.primary, theme) else Color.TRANSPARENT)
            textSize = if (employee) 11f else 12f
            // The fixed width is in pixels, as are the padding values, so its on-screen size
            // varies with screen density.
            if (employee) layoutParams = ViewGroup.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun statusCell(status: String?): TextView {
        val (letter, color) = when (status) {
            "present" -> "P" to "#28a745"
            "absent" -> "A" to "#dc3545"
            "half_day" -> "H" to "#fd7e14"
            "leave" -> "L" to "#17a2b8"
            "holiday" -> "Hd" to "#6610f2"
            "week_off" -> "W" to "#6c757d"
            "outdoor_duty" -> "O" to "#1f6feb"
            // null means no record for that day; unknown statuses fall to the else branch, showing
            // their first letter uppercased on grey, e.g. "sick" becomes "S", and an empty string
            // becomes a dot.
            null -> "·" to "#cccccc"
            else -> (status.firstOrNull()?.uppercase() ?: "·") to "#6c757d"
        }
        return TextView(this).apply {
            text = letter
            gravity = Gravity.CENTER
            setPadding(10, 8, 10, 8)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor(color))
            textSize = 12f
        }
    }
}
