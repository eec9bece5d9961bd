/*
 * Shows one financial year of the signed-in employee's tax data, loaded when the screen opens and
 * again when a different year is picked. load fetches the data off the main thread and passes it
 * to render, which rebuilds the year spinner and then clears and refills the container with text
 * views made by section, line and row. render sets loadedFy and fyYears, and the spinner listener
 * reads them; suppressSpinner links render to that listener. A failed load shows a message and
 * closes the screen.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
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
import com.talsalor.app.api.models.MyTaxData
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Employee self-service: declared regime, the saved tax declaration summary,
 * year-to-date gross/TDS and the month-wise TDS history. Read-only.
 */
class MyTaxActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar
    private lateinit var spFy: Spinner
    /**
     * Year of the data on screen; it stays 0 until the first render, so no real year matches it
     * before then.
     */
    private var loadedFy: Int = 0
    private var suppressSpinner = false
    private val inr = NumberFormat.getNumberInstance(Locale("en", "IN"))
    /**
     * Rounds to the nearest whole rupee and treats null as 0, so 1499.5 shows as ₹1,500.
     */
    private fun rs(v: Double?) = "₹" + inr.format(Math.round(v ?: 0.0))
    private val monthNames =
        arrayOf("", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    private var fyYears: List<Int> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_tax)
        title = "My Income Tax"
        container = findViewById(R.id.container)
        progress = findViewById(R.id.progress)
        spFy = findViewById(R.id.sp_fy)
        spFy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: android.view.View?, pos: Int, id: Long) {
                // The flag is cleared on first use, so only one callback after each render is
                // ignored.
                if (suppressSpinner) { suppressSpinner = false; return }
                val fy = fyYears.getOrNull(pos) ?: return
                // Picking the year already shown does nothing.
                if (fy != loadedFy) load(fy)
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
        // Passing null lets the server choose the year; render then takes the actual year from
        // d.fy.
        load(null)
    }

    private fun load(fy: Int?) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val d = withContext(Dispatchers.IO) {
                    ApiClient.service.myTax(fy)
                }.data ?: return@launch
                render(d)
            } catch (e: Exception) {
                // This closes the screen on any failure, including a failed switch to another year
                // after data was already shown.
                toast(e.apiMessage(), isLong = true); finish()
            } finally {
                progress.visibility = View.GONE
            }
        }
    }

    private fun render(d: MyTaxData) {
        loadedFy = d.fy
        // Without a year list from the server, the spinner offers only the year being shown.
        fyYears = d.fyYears ?: listOf(d.fy)
        // Setting the adapter fires onItemSelected once; skip that callback.
        suppressSpinner = true
        spFy.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            fyYears.map { yr -> "FY $yr-${(yr + 1) % 100}" },
        )
        // If d.fy is missing from the list, indexOf returns -1 and the first entry is selected.
        spFy.setSelection(fyYears.indexOf(d.fy).coerceAtLeast(0))
        // Old views are removed first so that changing the year replaces the content rather than
        // appending to it.
        container.removeAllViews()

        d.employee?.let {
            line("${it.employeeCode ?: ""} · ${it.employeeName ?: ""}${it.panNumber?.let { p -> "  ·  PAN $p" } ?: ""}", bold = true)
        }

        section("Declaration — FY ${d.fyLabel ?: d.fy}")
        val dec = d.declaration
        if (dec == null) {
            line("No tax declaration on file yet. HR files it after you share your investment details — contact HR if this looks wrong.")
        } else {
            row("Regime", (dec.regime ?: "new").uppercase())
            row("Status", (dec.status ?: "draft").uppercase())
            row("Computed annual tax", rs(dec.computedAnnualTax))
            row("Monthly TDS", rs(dec.monthlyTds))
            val deds = listOf(
                "80C" to dec.deductions80c,
                "80CCD(1B)" to dec.deductions80ccd1b,
                "80D" to dec.deductions80d,
                "80TTA" to dec.deductions80tta,
                "Other" to dec.deductionsOther,
                "Home-loan interest" to dec.homeLoanInterest,
            ).filter { (it.second ?: 0.0) > 0 }
            // Deductions show only under the old regime; a null regime is labelled NEW and hides
            // them.
            if (deds.isNotEmpty() && dec.regime == "old") {
                section("Declared deductions")
                deds.forEach { (k, v) -> row(k, rs(v)) }
            }
            if ((dec.rentPaidMonthly ?: 0.0) > 0) row("Rent paid / month", rs(dec.rentPaidMonthly))
            // Only the value 1 counts as submitted; null or any other number shows No.
            row("Proofs submitted", if ((dec.proofsSubmitted ?: 0) == 1) "Yes" else "No")
        }

        section("This year so far")
        row("Gross paid (processed payroll)", rs(d.ytdGross))
        row("TDS deducted", rs(d.ytdTds))

        d.monthly?.takeIf { it.isNotEmpty() }?.let { months ->
            section("Month-wise TDS")
            months.forEach { m ->
                val mon = monthNames.getOrElse(m.month ?: 0) { "?" }
                row("$mon ${m.year ?: ""}", "gross ${rs(m.gross)}  ·  TDS ${rs(m.tdsDeduction)}")
            }
        }
    }

    private fun section(t: String) {
        val tv = TextView(this).apply {
            text = t; textSize = 15f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme)); setPadding(0, 26, 0, 8)
        }
        container.addView(tv)
    }

    private fun line(t: String, bold: Boolean = false) {
        val tv = TextView(this).apply {
            text = t; textSize = 13f
            if (bold) typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
            setPadding(0, 4, 0, 4)
        }
        container.addView(tv)
    }

    /**
     * Label and value are joined into one secondary-coloured line.
     */
    private fun row(label: String, value: String) = line("$label:  $value")
}
