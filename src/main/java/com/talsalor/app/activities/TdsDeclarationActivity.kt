/*
 * Edits one employee's tax declaration for a financial year and shows the server's tax computation
 * below it. The whole layout is built in code: a progress bar, the form container and the
 * computation container inside one scroll view. onCreate fetches the declaration, renderForm()
 * fills the form, and showComputation() fills the computation block. save() posts the form and
 * then calls showComputation() again, so the breakdown matches what was last saved.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.TdsDeclarationData
import com.talsalor.app.api.models.TdsSavePayload
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One employee's declaration sheet for a financial year (extras "employee_id" and "fy", the FY
 * start year), opened from the TDS register: the editable declaration, then the computed tax
 * breakdown and the month-wise TDS.
 */
class TdsDeclarationActivity : AppCompatActivity() {

    /**
     * Both ids come from the extras, default to 0, and are sent to every request as-is.
     */
    private var employeeId = 0
    private var fy = 0
    private lateinit var progress: ProgressBar
    private lateinit var form: LinearLayout
    private lateinit var calc: LinearLayout

    /**
     * Indian digit grouping: 150000 formats as "1,50,000".
     */
    private val inr = NumberFormat.getNumberInstance(Locale("en", "IN"))
    /**
     * Rounds to the nearest rupee before grouping: 1234.5 gives "₹1,235" and null gives "₹0".
     */
    private fun rs(v: Double?) = "₹" + inr.format(Math.round(v ?: 0.0))
    /**
     * Index 0 is a blank filler so month numbers 1 to 12 index directly.
     */
    private val monthNames =
        arrayOf("", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        employeeId = intent.getIntExtra("employee_id", 0)
        fy = intent.getIntExtra("fy", 0)
        title = "TDS declaration"

        // The padded vertical root holds progress, form and calc in that order, so the computation
        // always sits below the form.
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(28, 28, 28, 28) }
        progress = ProgressBar(this).apply { visibility = View.GONE }
        form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        calc = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(progress); root.addView(form); root.addView(calc)
        // The scroll view wraps the single root so long forms and breakdowns scroll.
        setContentView(NestedScrollView(this).apply { addView(root) })

        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Null data returns without rendering; finally still hides the progress bar.
                val d = withContext(Dispatchers.IO) { ApiClient.service.tdsDeclaration(employeeId, fy) }.data ?: return@launch
                renderForm(d)
                // showComputation() runs inside the same try, so a failure there also shows a
                // toast and closes the screen.
                showComputation()
            } catch (e: Exception) {
                toast(e.apiMessage(), true); finish()
            } finally { progress.visibility = View.GONE }
        }
    }

    private fun renderForm(d: TdsDeclarationData) {
        // Cleared first so a second call replaces the form.
        form.removeAllViews()
        val e = d.employee
        // Header line, for example "<code> · <name>  ·  PAN <pan>"; the PAN part is dropped when
        // absent.
        line(form, "${e.employeeCode ?: ""} · ${e.employeeName ?: ""}${e.panNumber?.let { "  ·  PAN $it" } ?: ""}", bold = true)
        e.designationName?.let { line(form, it) }
        // Uses the numeric fy when no label comes back.
        line(form, "Declaration — FY ${d.fyLabel ?: d.fy}", bold = true)

        val dec = d.declaration
        // Spinner position indexes this list; uppercase is only for display.
        val regimes = listOf("new", "old")
        label("Regime")
        val spRegime = Spinner(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, regimes.map { it.uppercase() })
            // Any regime other than "old", including null, preselects NEW.
            setSelection(if (dec?.regime == "old") 1 else 0)
        }
        form.addView(spRegime)
        // A blank or missing status is shown and saved as "draft".
        val etStatus = field("Status", dec?.status ?: "draft")
        // amt() prints whole amounts without ".0", so 50000.0 shows as "50000".
        val etGross = field("Declared annual gross", amt(dec?.declaredAnnualGross), numeric = true)
        val etRent = field("Rent paid / month", amt(dec?.rentPaidMonthly), numeric = true)
        // The server's 1/0 flag sets the checkbox; any other value leaves it unchecked.
        val cbMetro = check("Metro city", dec?.metroCity == 1)
        val etLandlordPan = field("Landlord PAN", dec?.landlordPan)
        val etHomeLoan = field("Home-loan interest (24b)", amt(dec?.homeLoanInterest), numeric = true)
        val et80c = field("80C", amt(dec?.deductions80c), numeric = true)
        val et80ccd = field("80CCD(1B)", amt(dec?.deductions80ccd1b), numeric = true)
        val et80d = field("80D", amt(dec?.deductions80d), numeric = true)
        val et80tta = field("80TTA", amt(dec?.deductions80tta), numeric = true)
        val etOther = field("Other deductions", amt(dec?.deductionsOther), numeric = true)
        val etPrevIncome = field("Previous employer income", amt(dec?.previousEmployerIncome), numeric = true)
        val etPrevTds = field("Previous employer TDS", amt(dec?.previousEmployerTds), numeric = true)
        val cbProofs = check("Proofs submitted", dec?.proofsSubmitted == 1)
        val etNotes = field("Notes", dec?.notes)

        // The server decides whether this sheet may still be edited; a missing flag allows it.
        if (d.canEdit == false) return
        // The button is the last view in the form; when editing is blocked the fields still show
        // but there is no way to save them.
        form.addView(Button(this).apply {
            text = "Save declaration"
            // Values are read when the button is tapped, not when the form is built.
            setOnClickListener {
                // Blank or unparseable amounts are sent as 0.
                fun v(et: EditText) = et.text.toString().trim().toDoubleOrNull() ?: 0.0
                // Regime comes from the spinner position, checkboxes become 1 or 0, and blank text
                // fields become null.
                save(TdsSavePayload(
                    regime = regimes[spRegime.selectedItemPosition],
                    status = etStatus.text.toString().trim().ifEmpty { "draft" },
                    declaredAnnualGross = v(etGross),
                    rentPaidMonthly = v(etRent),
                    metroCity = if (cbMetro.isChecked) 1 else 0,
                    landlordPan = etLandlordPan.text.toString().trim().ifEmpty { null },
                    homeLoanInterest = v(etHomeLoan),
                    deductions80c = v(et80c),
                    deductions80ccd1b = v(et80ccd),
                    deductions80d = v(et80d),
                    deductions80tta = v(et80tta),
                    deductionsOther = v(etOther),
                    previousEmployerIncome = v(etPrevIncome),
                    previousEmployerTds = v(etPrevTds),
                    proofsSubmitted = if (cbProofs.isChecked) 1 else 0,
                    notes = etNotes.text.toString().trim().ifEmpty { null },
                ))
            }
        })
    }

    /**
     * Posts the declaration; the form is not re-rendered afterwards.
     */
    private fun save(payload: TdsSavePayload) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // fy is sent with the payload for the same year that was loaded.
                val r = withContext(Dispatchers.IO) { ApiClient.service.tdsDeclarationSave(employeeId, payload, fy) }
                if (r.success) {
                    // Totals in the toast come from the save response and are rounded by rs().
                    toast("Saved · annual tax ${rs(r.data?.annualTax)} · monthly TDS ${rs(r.data?.monthlyTds)}", true)
                    // Refreshes the breakdown; a failure here is caught by this same try and shown
                    // as a toast.
                    showComputation()
                } else toast(r.message ?: "Failed", true)
            } catch (e: Exception) { toast(e.apiMessage(), true) }
            finally { progress.visibility = View.GONE }
        }
    }

    /** Fetches and shows the tax breakdown and the month-wise TDS. */
    private suspend fun showComputation() {
        // Null data returns early and leaves the previous computation on screen.
        val c = withContext(Dispatchers.IO) { ApiClient.service.tdsComputation(employeeId, fy) }.data ?: return
        // Cleared only after a payload arrives, so a failed fetch keeps the old breakdown.
        calc.removeAllViews()
        val b = c.breakdown
        // Without a breakdown only this message is shown, though the month-wise list may still
        // follow.
        if (b == null) line(calc, "No tax computed yet.", bold = true) else {
            // A missing regime is labelled NEW.
            line(calc, "Tax computation — ${(b.regime ?: "new").uppercase()} regime", bold = true)
            // Fixed rows in display order; null values print as ₹0.
            listOf("Gross annual" to b.grossAnnual, "Previous employer income" to b.previousEmployerIncome,
                "HRA exemption" to b.hraExemption, "Standard deduction" to b.standardDeduction,
                "Salary income" to b.salaryIncome, "Sec 24(b)" to b.sec24b, "Gross total income" to b.grossTotalIncome,
            ).forEach { (k, v) -> line(calc, "$k:  ${rs(v)}") }
            // Chapter VI-A rows are untyped maps, indented under the income lines.
            b.viaRows?.forEach { line(calc, "  " + mapLine(it)) }
            listOf("Chapter VI-A total" to b.viaTotal, "Taxable income" to b.taxableIncome).forEach { (k, v) -> line(calc, "$k:  ${rs(v)}") }
            // Slab rows are printed the same way as the Chapter VI-A rows, after taxable income.
            b.slabRows?.forEach { line(calc, "  " + mapLine(it)) }
            listOf("Tax before rebate" to b.taxBeforeRebate, "Rebate 87A" to b.rebate87a,
                "Tax after rebate" to b.taxAfterRebate, "Cess" to b.cess, "Total tax" to b.totalTax,
                "Previous employer TDS" to b.previousEmployerTds, "YTD TDS" to b.ytdTds, "Balance tax" to b.balanceTax,
            ).forEach { (k, v) -> line(calc, "$k:  ${rs(v)}") }
            // A missing month count shows as 0.
            line(calc, "Months remaining:  ${b.monthsRemaining ?: 0}  ·  Monthly TDS:  ${rs(b.monthlyTds)}")
            // Server notes are listed as bullets after the totals.
            b.notes?.forEach { line(calc, "• $it") }
        }
        // The month-wise heading appears only when the list is non-empty.
        c.monthly?.takeIf { it.isNotEmpty() }?.let { months ->
            line(calc, "Month-wise TDS", bold = true)
            // Each month line shows the month name, or "?" when outside 1 to 12, followed by gross
            // and TDS.
            months.forEach { m ->
                line(calc, "${monthNames.getOrElse(m.month ?: 0) { "?" }} ${m.year ?: ""}:  gross ${rs(m.gross)}  ·  TDS ${rs(m.tdsDeduction)}")
            }
        }
    }

    /** A row of the untyped slab / Chapter VI-A lists, e.g. "section 80C  ·  amount 1,50,000". */
    private fun mapLine(m: Map<String, Any?>) =
        m.entries.joinToString("  ·  ") { (k, v) -> "$k ${if (v is Number) inr.format(v) else v ?: ""}" }

    /**
     * null stays null so the field is left empty; 1234.56 keeps its decimals as "1234.56".
     */
    private fun amt(v: Double?) = v?.let { if (it == it.toLong().toDouble()) it.toLong().toString() else it.toString() }

    /**
     * Small grey caption added to the form above the next control.
     */
    private fun label(t: String) = form.addView(TextView(this).apply {
        text = t; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)); setPadding(0, 10, 0, 4)
    })

    /**
     * Adds a caption, then an EditText with the same text as hint; numeric fields accept decimals.
     */
    private fun field(t: String, value: String?, numeric: Boolean = false): EditText {
        label(t)
        return EditText(this).apply {
            hint = t; setText(value ?: "")
            if (numeric) inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }.also { form.addView(it) }
    }

    /**
     * Creates a checkbox in its starting state and adds it to the form in one step.
     */
    private fun check(t: String, on: Boolean) = CheckBox(this).apply { text = t; isChecked = on }.also { form.addView(it) }

    /**
     * Uses the same heading and row styling as the payslip screen, drawn into whichever container
     * is passed in.
     */
    private fun line(box: LinearLayout, t: String, bold: Boolean = false) {
        box.addView(TextView(this).apply {
            text = t; textSize = if (bold) 15f else 13f
            if (bold) { typeface = Typeface.DEFAULT_BOLD; setPadding(0, 20, 0, 6) } else setPadding(0, 3, 0, 3)
            setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
        })
    }
}
