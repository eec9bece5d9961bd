/*
 * Shows a per-employee TDS register for one financial year and lets the user switch between the
 * current year and the three before it. onCreate builds the year list and wires the spinner. Both
 * onResume and a spinner change call load, which fetches rows off the main thread and passes them
 * to render to rebuild the card list. loadedFy is the shared state: it picks which year is
 * fetched, and it is passed on when a card opens the declaration screen.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.TdsRegisterRow
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * TDS (income tax) module. Employee list for the loaded FY; tapping a row opens
 * that employee's declaration sheet.
 */
class TdsRegisterActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar
    private lateinit var spFy: Spinner

    private val inr = NumberFormat.getNumberInstance(Locale("en", "IN"))
    /**
     * Rounds to whole rupees, treats null as 0 and uses Indian digit grouping, e.g. 1234567.4
     * becomes "₹12,34,567".
     */
    private fun rs(v: Double?) = "₹" + inr.format(Math.round(v ?: 0.0))
    private var loadedFy = 0   // starting FY (Apr-Mar), set from the current date
    private var fyYears = listOf<Int>()
    /**
     * Setting the adapter makes the Spinner report an initial selection of position 0. This flag
     * swallows that event because onResume already loads the current year.
     */
    private var firstSpinnerEvent = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tds_register)
        title = "Income Tax (TDS)"
        container = findViewById(R.id.container)
        progress = findViewById(R.id.progress)
        spFy = findViewById(R.id.sp_fy)

        // Build the FY dropdown: the current financial year and the three before it.
        val now = Calendar.getInstance()
        val month = now.get(Calendar.MONTH)
        val year = now.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so values 0 to 2 are January to March, which belong to the
        // year that started the previous April. For example, February 2025 gives 2024.
        val currentStart = if (month < 3) year - 1 else year
        fyYears = (0..3).map { currentStart - it }
        loadedFy = currentStart
        // For example, 2024 becomes "FY 2024-25".
        val labels = fyYears.map { "FY $it-${(it + 1) % 100}" }
        spFy.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        spFy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                if (firstSpinnerEvent) { firstSpinnerEvent = false; return }
                val fy = fyYears.getOrNull(pos) ?: return
                // Reselecting the year already shown does nothing, which avoids a duplicate fetch.
                if (fy != loadedFy) { loadedFy = fy; load() }
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
    }

    /**
     * Reloads every time the screen comes back to the foreground, so changes made on the
     * declaration screen appear here.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher. The code after withContext resumes
                // on lifecycleScope's main dispatcher, so render can touch views.
                val rows = withContext(Dispatchers.IO) {
                    ApiClient.service.tdsDashboard(loadedFy)
                }.data?.rows ?: emptyList()
                // A response with no data or no rows becomes an empty list, so render shows the
                // empty-state message.
                render(rows)
            } catch (e: Exception) {
                // Any failure only shows a toast. render is skipped, so the cards from the
                // previous load stay on screen.
                toast(e.apiMessage(), true)
            } finally { progress.visibility = View.GONE }
        }
    }

    private fun render(rows: List<TdsRegisterRow>) {
        // Clears the old cards so repeated loads do not stack duplicates.
        container.removeAllViews()
        if (rows.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "No active employees for this financial year."
                setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
            return
        }
        rows.forEach { e ->
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 10 }
                setOnClickListener {
                    // Reads loadedFy when the card is tapped and sends it with the employee id.
                    startActivity(Intent(this@TdsRegisterActivity, TdsDeclarationActivity::class.java)
                        .putExtra("employee_id", e.id).putExtra("fy", loadedFy))
                }
            }
            card.addView(TextView(this).apply {
                text = "${e.employeeCode ?: ""} · ${e.employeeName ?: ""}${e.panNumber?.let { "  ·  $it" } ?: ""}"
                textSize = 13f; typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            // With a declaration, missing fields default to NEW and DRAFT, e.g. "NEW · DRAFT".
            val badge = if (e.hasDeclaration == true)
                "${(e.regime ?: "new").uppercase(Locale.ROOT)} · ${(e.status ?: "draft").uppercase(Locale.ROOT)}" else "NO DECLARATION"
            card.addView(TextView(this).apply {
                // Monthly TDS shows a dash when there is no declaration, but YTD and Balance are
                // always shown, with null as ₹0.
                text = "$badge  ·  Monthly TDS ${if (e.hasDeclaration == true) rs(e.monthlyTds) else "—"}  ·  YTD ${rs(e.ytdTds)}  ·  Balance ${rs(e.balance)}"
                textSize = 11f; setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
            container.addView(card)
        }
    }
}
