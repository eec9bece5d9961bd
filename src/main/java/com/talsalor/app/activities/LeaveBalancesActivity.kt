/*
 * Shows one employee's leave balances and this year's leave applications for a chosen year. The Go
 * button calls reload, which checks the typed employee ID, clears the list and fetches the data
 * off the main thread. render then fills the shared container with a header, section titles and
 * cards. The progress bar is shown before each fetch and hidden in finally, whether the call
 * succeeds or throws.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.AdminBalanceForData
import com.talsalor.app.utils.toast

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaveBalancesActivity : AppCompatActivity() {

    private lateinit var etEmp: EditText
    private lateinit var etYear: EditText
    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_balances)
        title = "Leave Balances"

        etEmp = findViewById(R.id.et_emp_id)
        etYear = findViewById(R.id.et_year)
        container = findViewById(R.id.container)
        progress = findViewById(R.id.progress)
        // Pre-fills the year field with the current year. reload still falls back to the current
        // year if the user clears or garbles this field.
        etYear.setText(Calendar.getInstance().get(Calendar.YEAR).toString())

        findViewById<Button>(R.id.btn_go).setOnClickListener { reload() }
    }

    private fun reload() {
        // Any text that does not parse as an integer, including an empty field, stops here with a
        // toast, so no request is sent.
        val empId = etEmp.text.toString().trim().toIntOrNull()
        if (empId == null) { toast("Enter employee ID"); return }
        val year = etYear.text.toString().trim().toIntOrNull() ?: Calendar.getInstance().get(Calendar.YEAR)
        progress.visibility = View.VISIBLE
        // The old results are cleared before the request starts. A failed call or a response with
        // null data therefore leaves the list empty.
        container.removeAllViews()
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.adminLeaveBalanceFor(empId, year) }
                // When data is null nothing is rendered and no message is shown.
                r.data?.let { render(it) }
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the whole screen in order: a header, then one card per leave type, then one card per
     * application. The views are appended to the container, which reload has already emptied.
     */
    private fun render(d: AdminBalanceForData) {
        addHeader("${d.employee.code ?: ""} · ${d.employee.name ?: ""} · FY ${d.year}")
        addSection("Balances")
        for (t in d.types) {
            val quota = (t.annualQuota ?: 0).toDouble()
            // Usage is looked up by the type's id converted to a string, and a missing entry
            // counts as zero. For example, a quota of 12 with 4.5 used gives a balance of 7.5, and
            // with no entry it gives 12.
            val used = d.used?.get(t.id.toString()) ?: 0.0
            // There is no lower bound, so usage above the quota shows as a negative balance.
            val bal = quota - used
            addRow("${t.code} · ${t.name}",
                "Allocated ${format(quota)} · Used ${format(used)} · Balance ${format(bal)}")
        }
        addSection("This Year's Applications (${d.applications.size})")
        for (a in d.applications) {
            addRow("${a.leaveCode ?: ""} · ${a.fromDate} → ${a.toDate} · ${a.totalDays} d",
                "${a.status?.uppercase()} · ${a.reason ?: ""}")
        }
    }

    private fun addHeader(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(resources.getColor(R.color.text_primary, theme))
            setPadding(0, 0, 0, 12)
        })
    }

    private fun addSection(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            textSize = 13f
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 14, 0, 6)
        })
    }

    /**
     * Each card stacks a 13sp title above an 11sp subtitle in the secondary colour. A 6-pixel top
     * margin separates it from the view above.
     */
    private fun addRow(title: String, subtitle: String) {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(12, 8, 12, 8)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 6 }
        }
        card.addView(TextView(this).apply {
            this.text = title
            textSize = 13f
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        card.addView(TextView(this).apply {
            this.text = subtitle
            textSize = 11f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
        })
        container.addView(card)
    }

    // Whole numbers without a decimal part, otherwise one decimal place
    private fun format(v: Double) = if (v == v.toLong().toDouble()) v.toLong().toString() else "%.1f".format(v)
}
