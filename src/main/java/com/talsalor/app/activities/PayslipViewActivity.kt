/*
 * Shows one payslip as titled label/value sections on screen and can export the same sections as a
 * PDF to share. The top-level row getters turn missing amounts into 0.0, so sheet() can drop zero
 * earnings and deductions. sheet() is the one builder of those sections: render() draws them as
 * TextViews and generatePdf() draws them onto a PDF page. onCreate loads the payslip off the main
 * thread, renders it, and wires the download button only after a payload arrives, so download()
 * always receives a loaded payslip. download() shares the file through the FileProvider with an
 * ACTION_SEND chooser.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.models.PayslipFull
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Row getters of the earnings and deductions tables, shared by the screen and the PDF.
private val BasicAmount: (PayslipFull) -> Double = { it.basic ?: 0.0 }
/**
 * Each getter maps a null amount to 0.0, so a missing field behaves exactly like a zero row and is
 * filtered out of the sheet.
 */
private val HraAmount: (PayslipFull) -> Double = { it.hra ?: 0.0 }
private val DaAmount: (PayslipFull) -> Double = { it.da ?: 0.0 }
private val ConveyanceAmount: (PayslipFull) -> Double = { it.conveyance ?: 0.0 }
private val MedicalAllowanceAmount: (PayslipFull) -> Double = { it.medicalAllowance ?: 0.0 }
private val WashingAllowanceAmount: (PayslipFull) -> Double = { it.washingAllowance ?: 0.0 }
private val FoodAllowanceAmount: (PayslipFull) -> Double = { it.foodAllowance ?: 0.0 }
private val EducationAllowanceAmount: (PayslipFull) -> Double = { it.educationAllowance ?: 0.0 }
private val SpecialAllowanceAmount: (PayslipFull) -> Double = { it.specialAllowance ?: 0.0 }
private val OvertimeAmount: (PayslipFull) -> Double = { it.overtimeAmount ?: 0.0 }
/**
 * Two fields share one row, and each is null-coalesced separately: bonus 500.0 with incentive null
 * gives 500.0, and both null gives 0.0 so the row is hidden.
 */
private val BonusAndIncentiveAmount: (PayslipFull) -> Double = { (it.bonus ?: 0.0) + (it.incentive ?: 0.0) }
private val ArrearsAmount: (PayslipFull) -> Double = { it.arrears ?: 0.0 }
private val LeaveEncashmentAmount: (PayslipFull) -> Double = { it.leaveEncashment ?: 0.0 }
/**
 * Deduction getters follow the same null-to-zero rule as the earnings ones above.
 */
private val PfDeductionAmount: (PayslipFull) -> Double = { it.pfDeduction ?: 0.0 }
private val EsicDeductionAmount: (PayslipFull) -> Double = { it.esicDeduction ?: 0.0 }
private val PtDeductionAmount: (PayslipFull) -> Double = { it.ptDeduction ?: 0.0 }
private val TdsDeductionAmount: (PayslipFull) -> Double = { it.tdsDeduction ?: 0.0 }
private val LwfDeductionAmount: (PayslipFull) -> Double = { it.lwfDeduction ?: 0.0 }
private val LoanRecoveryAmount: (PayslipFull) -> Double = { it.loanRecovery ?: 0.0 }
private val AdvanceRecoveryAmount: (PayslipFull) -> Double = { it.advanceRecovery ?: 0.0 }
private val NoticePayRecoveryAmount: (PayslipFull) -> Double = { it.noticePayRecovery ?: 0.0 }
private val OtherDeductionAmount: (PayslipFull) -> Double = { it.otherDeduction ?: 0.0 }

/**
 * One payslip (extra "id": the payroll detail-row id), from the employee's payslip list or from
 * HR's period details. Download writes it as a PDF under cacheDir and hands it on through the
 * FileProvider.
 */
class PayslipViewActivity : AppCompatActivity() {

    /**
     * Holds the TextViews that line() appends; render() empties it first.
     */
    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar
    /**
     * Index 0 is a blank filler so month numbers 1 to 12 index directly; period() and the month
     * names turn any other index into "?".
     */
    private val monthNames =
        arrayOf("", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    /**
     * List order fixes the row order of the Earnings section, on screen and in the PDF alike.
     */
    private val earnings = listOf(
        "Basic" to BasicAmount, "HRA" to HraAmount, "DA" to DaAmount, "Conveyance" to ConveyanceAmount,
        "Medical allowance" to MedicalAllowanceAmount, "Washing allowance" to WashingAllowanceAmount,
        "Food allowance" to FoodAllowanceAmount, "Education allowance" to EducationAllowanceAmount,
        "Special allowance" to SpecialAllowanceAmount, "Overtime" to OvertimeAmount,
        "Bonus & incentive" to BonusAndIncentiveAmount, "Arrears" to ArrearsAmount,
        "Leave encashment" to LeaveEncashmentAmount,
    )
    /**
     * Same pattern for the Deductions section: label plus getter, kept in display order.
     */
    private val deductions = listOf(
        "PF" to PfDeductionAmount, "ESIC" to EsicDeductionAmount, "Professional tax" to PtDeductionAmount,
        "TDS" to TdsDeductionAmount, "LWF" to LwfDeductionAmount, "Loan recovery" to LoanRecoveryAmount,
        "Advance recovery" to AdvanceRecoveryAmount, "Notice pay recovery" to NoticePayRecoveryAmount,
        "Other deduction" to OtherDeductionAmount,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payslip_view)
        title = "Payslip"
        container = findViewById(R.id.container)
        progress = findViewById(R.id.progress)
        // A missing extra gives 0, which is still passed on to the fetch.
        val id = intent.getIntExtra("id", 0)

        // The progress bar stays up until the finally block below, whatever the outcome.
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Null data or a null payslip ends the coroutine silently: nothing is rendered,
                // the button stays unwired, and finally still hides the progress bar.
                val p = withContext(Dispatchers.IO) { fetchPayslip(id) }.data?.payslip ?: return@launch
                render(p)
                // The click handler captures this payslip, so a download always exports exactly
                // what was rendered.
                findViewById<Button>(R.id.btn_download).setOnClickListener { download(p) }
            } catch (e: Exception) { toast(e.apiMessage(), true) }
            finally { progress.visibility = View.GONE }
        }
    }

    /**
     * Month 3 gives "Mar" then the year; a null month uses index 0 and gives an empty name, and
     * month 13 gives "?".
     */
    private fun period(p: PayslipFull) = "${monthNames.getOrElse(p.month ?: 0) { "?" }} ${p.year ?: ""}"
    /**
     * Null prints as "₹ 0.00"; 1234.5 prints as "₹ 1234.50", formatted with the default locale.
     */
    private fun rs(v: Double?) = "₹ %.2f".format(v ?: 0.0)
    /**
     * Whole numbers lose the decimals: 26.0 gives "26", 25.5 gives "25.50", null gives "0".
     */
    private fun num(v: Double?) = (v ?: 0.0).let { if (it == it.toLong().toDouble()) it.toLong().toString() else "%.2f".format(it) }

    /** The payslip as titled sections of label/value lines; zero earnings and deductions are left out. */
    private fun sheet(p: PayslipFull): List<Pair<String, List<Pair<String, String>>>> = listOf(
        (p.legalName ?: p.companyName ?: "") to listOfNotNull(
            p.companyAddress?.let { "Address" to it }, p.gstNumber?.let { "GSTIN" to it }, p.cinNumber?.let { "CIN" to it },
            p.pfCode?.let { "PF code" to it }, p.esicCode?.let { "ESIC code" to it }, p.ptNumber?.let { "PT no." to it }),
        "Employee" to listOfNotNull(
            "Employee" to "${p.employeeCode ?: ""} · ${p.employeeName ?: ""}",
            p.designationName?.let { "Designation" to it }, p.departmentName?.let { "Department" to it },
            p.branchName?.let { "Branch" to it }, p.siteName?.let { "Site" to it },
            p.dateOfJoining?.let { "Joined" to Dates.toDdMmYyyy(it) }, p.uanNumber?.let { "UAN" to it },
            p.esicNumber?.let { "ESIC no." to it }, p.panNumber?.let { "PAN" to it }),
        "Days" to listOf("Working" to num(p.workingDays), "Present" to num(p.presentDays),
            "Paid leave" to num(p.paidLeave), "LOP" to num(p.lopDays), "OT hours" to num(p.overtimeHours)),
        "Earnings" to earnings.filter { it.second(p) != 0.0 }.map { (k, f) -> k to rs(f(p)) } + ("Gross" to rs(p.gross)),
        "Deductions" to deductions.filter { it.second(p) != 0.0 }.map { (k, f) -> k to rs(f(p)) } +
            ("Total deductions" to rs(p.totalDeduction)),
        "Net pay" to listOf("Net salary" to rs(p.netSalary)),
        "Bank" to listOfNotNull(p.bankName?.let { "Bank" to it }, p.bankAccount?.let { "Account" to it },
            p.ifscCode?.let { "IFSC" to it }, p.bankBranch?.let { "Branch" to it },
            p.paidStatus?.let { "Status" to it.uppercase() + (p.paidAt?.let { at -> " · " + Dates.toDdMmYyyy(at.take(10)) } ?: "") }),
    )

    /**
     * Rebuilds the whole screen from one payslip, with the period in the title.
     */
    private fun render(p: PayslipFull) {
        findViewById<TextView>(R.id.tv_title).text = "Payslip · ${period(p)}"
        // Clearing first means calling render() again replaces the content instead of appending a
        // second copy.
        container.removeAllViews()
        // A non-blank alert note is shown bold above every section.
        if (!p.alertNote.isNullOrBlank()) line("⚠ ${p.alertNote}", bold = true)
        // Each section becomes a bold heading followed by one "label:  value" line per row; the
        // same text format is used in the PDF.
        sheet(p).forEach { (head, rows) ->
            line(head, bold = true)
            rows.forEach { (k, v) -> line("$k:  $v") }
        }
    }

    /**
     * Headings are 15sp bold with extra top padding to separate sections; rows are 13sp in the
     * secondary colour.
     */
    private fun line(t: String, bold: Boolean = false) {
        container.addView(TextView(this).apply {
            text = t; textSize = if (bold) 15f else 13f
            if (bold) { typeface = Typeface.DEFAULT_BOLD; setPadding(0, 20, 0, 6) } else setPadding(0, 3, 0, 3)
            // Colours come from the app resources, resolved against the current theme.
            setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
        })
    }

    /**
     * Shows progress, builds the PDF and hands it to a share chooser; any failure becomes a toast.
     */
    private fun download(p: PayslipFull) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // generatePdfFile(p) supplies the file that is shared.
                val file = generatePdfFile(p)
                // getUriForFile throws if the authority or the file's folder is not configured for
                // the FileProvider; the catch below turns that into a toast.
                val uri = FileProvider.getUriForFile(this@PayslipViewActivity, "com.talsalor.app.fileprovider", file)
                // The read-URI grant lets the receiving app open the content URI without any file
                // permission of its own.
                val send = Intent(Intent.ACTION_SEND).setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A chooser lets the user pick the app that saves or shares the PDF.
                startActivity(Intent.createChooser(send, "Save or share payslip"))
            } catch (e: Exception) { toast(e.apiMessage(), true) }
            finally { progress.visibility = View.GONE }
        }
    }

    /** Writes the payslip on one A4 page (595 x 842 pt) to cacheDir/payslip_<code>_<year>_<month>.pdf. */
    suspend fun generatePdf(full: PayslipFull): File = withContext(Dispatchers.IO) {
        // The PdfDocument holds native resources; it is closed in the finally block below even if
        // writing fails.
        val doc = PdfDocument()
        // 595 x 842 points is A4; the page number is 1.
        val page = doc.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        val paint = Paint().apply { textSize = 10f; isAntiAlias = true }
        // y is the baseline of the next text line, 40pt from the top, matching the 40pt left
        // margin used in text().
        var y = 40f
        // Draws at the current y and then moves down by gap; one Paint is shared, so the bold flag
        // is set again on every call.
        fun text(s: String, bold: Boolean = false, gap: Float = 14f) {
            paint.isFakeBoldText = bold; page.canvas.drawText(s, 40f, y, paint); y += gap
        }
        // The title gets a 20pt step instead of 14pt.
        text("Payslip · ${period(full)}", bold = true, gap = 20f)
        sheet(full).forEach { (head, rows) ->
            text(head, bold = true)
            rows.forEach { (k, v) -> text("$k:  $v") }
            // Adds 6pt between sections: a heading with three rows takes 4 x 14 + 6 = 62pt.
            y += 6f
        }
        // The page must be finished before the document is written.
        doc.finishPage(page)
        // Falls back to employeeId when there is no code; a null year or month appears as "null"
        // in the name, and the same employee and period reuse one file name.
        val file = File(cacheDir, "payslip_${full.employeeCode ?: full.employeeId}_${full.year}_${full.month}.pdf")
        // use closes the stream and finally closes the document, on both success and failure.
        try { file.outputStream().use { doc.writeTo(it) } } finally { doc.close() }
        // The file is the value of the withContext block and so the function's result.
        file
    }
}
