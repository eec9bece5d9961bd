/*
 * Robolectric tests of the payroll screens: the list of periods with the dialog that runs payroll
 * for a month, the employees of one period, and the payslip view with its PDF download. Replies
 * come from the JSON map given to serve, and the tests check the rendered rows, the requests and
 * their bodies, and the intents started. The payslip view tries the employee route first and falls
 * back to the admin route only on a 404, which the last two tests check from both sides.
 * PdfNativeStandIn replaces the native methods of PdfDocument so the download can write a file
 * under Robolectric.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.lastToast
import com.talsalor.app.rowAt
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class PayrollTest {

    /**
     * Reads a child TextView of any view, used on list rows and on the activity's content view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Joins the text of every child of the box, one per line; each child must be a TextView or the
     * cast throws.
     */
    private fun texts(box: LinearLayout) = (0 until box.childCount).joinToString("\n") { (box.getChildAt(it) as TextView).text }
    /**
     * Collects every EditText under the view in depth-first order, so index 0 of the run dialog is
     * the month field and index 1 the year.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun periodsListRunPayrollAndOpenAPeriod() {
        signIn("HR Head", "payroll.view", "payroll.add")
        val server = serve("""{
          "GET /api/admin/payroll/periods": {"success":true,"data":{"periods":[
            {"id":5,"month":3,"year":2025,"status":"closed","payslip_count":12,"total_net":150000.5}]}},
          "POST /api/admin/payroll/run": {"success":true,"message":"Processed 12 payslips","data":{}}}""")
        val a = launch<PayrollAdminActivity>()

        val row = a.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        assertEquals("March 2025", row.text(R.id.tv_title))
        // Money is shown with two decimals, so total_net 150000.5 reads "₹150000.50".
        assertEquals("12 payslips · Net ₹150000.50", row.text(R.id.tv_subtitle))
        assertEquals("CLOSED", row.text(R.id.tv_badge))

        // A month that is not a number sends nothing.
        a.findViewById<Button>(R.id.btn_run).performClick()
        // An empty month cannot be parsed as a number, so confirming must send no POST.
        edits(latestDialog().window!!.decorView)[0].setText("")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(server.requests.none { it.method == "POST" })

        a.findViewById<Button>(R.id.btn_run).performClick()
        edits(latestDialog().window!!.decorView).let { it[0].setText("2"); it[1].setText("2025") }
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val run = server.requests.single { it.method == "POST" }
        assertEquals("/api/admin/payroll/run", run.path)
        // Month 2 and year 2025 are sent as JSON numbers, and the server's message is shown as the
        // toast.
        assertTrue(run.body, run.body.contains("\"month\":2") && run.body.contains("\"year\":2025"))
        assertEquals("Processed 12 payslips", lastToast())

        row.findViewById<View>(R.id.row_body).performClick()
        // Tapping a period row starts its details screen with the period id, here 5.
        assertEquals(5, startedFrom(a)!!.getIntExtra("id", 0))

        // Without payroll.add the run button is hidden.
        signIn("Auditor / Consultant", "payroll.view")
        // The same screen for a role with only payroll.view must hide the run button.
        assertEquals(View.GONE, launch<PayrollAdminActivity>().findViewById<Button>(R.id.btn_run).visibility)
    }

    /**
     * Loads PdfNativeStandIn so PdfDocument can start pages and write under this test.
     */
    @Config(shadows = [PdfNativeStandIn::class])
    @Test fun periodPayslipOpensThePayslipWhichFallsBackToTheAdminRouteAndWritesAPdf() {
        signIn("HR Head", "payroll.view")
        val server = serve("""{
          "GET /api/admin/payroll/5/details": {"success":true,"data":{"period":{"id":5,"month":3,"year":2025},"details":[
            {"id":71,"employee_id":9,"employee_code":"E009","employee_name":"Ravi Kumar","gross":30000,"total_deduction":2500.5,"net_salary":27499.5,"alert_note":"LOP above 5 days"},
            {"id":72,"employee_id":10,"employee_code":"E010","employee_name":"Meena S","gross":20000,"alert_note":" "}]}},
          "GET /api/admin/payslip/71": {"success":true,"data":{"payslip":{"id":71,"payroll_id":5,"employee_id":9,
            "month":3,"year":2025,"employee_code":"E009","employee_name":"Ravi Kumar","company_name":"Talsalor Pvt Ltd",
            "basic":15000,"hra":6000,"bonus":1000,"incentive":500,"gross":30000,"pf_deduction":1800,"tds_deduction":700.5,
            "total_deduction":2500.5,"net_salary":27499.5,"working_days":26,"present_days":24.5,
            "bank_name":"SBI","bank_account":"001122","paid_status":"paid"}}}}""")
        val details = launch<PayrollPeriodDetailsActivity> { putExtra("id", 5) }

        // The period's month and year form the title, so month 3 reads "March 2025".
        assertEquals("March 2025", details.findViewById<View>(android.R.id.content).text(R.id.tv_title))
        val rv = details.findViewById<RecyclerView>(R.id.rv)
        assertEquals("E009 · Ravi Kumar", rv.rowAt(0).text(R.id.tv_title))
        // Whole amounts show without decimals while fractional ones show two, so 30000 stays
        // "₹30000" and 2500.5 becomes "₹2500.50".
        assertEquals("Gross ₹30000 · Deductions ₹2500.50 · Net ₹27499.50", rv.rowAt(0).text(R.id.tv_subtitle))
        assertEquals("ALERT", rv.rowAt(0).text(R.id.tv_badge))
        // An alert_note of only a space counts as none, so the second row shows no ALERT badge.
        assertEquals(View.GONE, rv.rowAt(1).findViewById<View>(R.id.tv_badge).visibility)

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        val view = launch<PayslipViewActivity>(startedFrom(details)!!)
        // The employee route answers 404 here, so the admin route is asked next.
        assertEquals(listOf("/api/payroll/payslip/71", "/api/admin/payslip/71"), server.requests.drop(1).map { it.path })
        assertEquals("Payslip · Mar 2025", view.findViewById<View>(android.R.id.content).text(R.id.tv_title))
        val shown = texts(view.findViewById(R.id.container))
        // Bonus and incentive share one line, so 1000 plus 500 shows as "₹ 1500.00"; present_days
        // 24.5 shows with two decimals.
        listOf("Employee:  E009 · Ravi Kumar", "Present:  24.50", "Basic:  ₹ 15000.00", "Bonus & incentive:  ₹ 1500.00",
            "Gross:  ₹ 30000.00", "TDS:  ₹ 700.50", "Total deductions:  ₹ 2500.50", "Net salary:  ₹ 27499.50",
            "Account:  001122", "Status:  PAID").forEach { assertTrue(it, shown.contains(it)) }
        // Lines for amounts absent from the payslip, such as arrears, must not be shown.
        assertFalse(shown.contains("Arrears"))

        view.findViewById<Button>(R.id.btn_download).performClick()
        var chooser: Intent? = null
        // Settles up to 50 times until the share chooser is started, since the PDF may not be
        // ready after the first settle.
        repeat(50) { if (chooser == null) { settle(); chooser = startedFrom(view) } }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.talsalor.app.fileprovider", uri.authority)
        // The file is named from employee code, year and month, payslip_E009_2025_3.pdf, and holds
        // exactly the bytes nativeWriteTo writes.
        assertEquals("%PDF-1.4\n", File(view.cacheDir, "payslip_E009_2025_3.pdf").readText())
    }

    @Test fun ownPayslipUsesTheEmployeeRouteAndAServerErrorDoesNotFallBack() {
        // An employee with no extra permissions and employee id 9 may only use the employee route.
        signIn("Employee", employeeId = 9)
        val server = serve("""{"GET /api/payroll/payslip/8": {"_status":500,"success":false,"message":"Payslip locked"}}""")
        launch<PayslipViewActivity> { putExtra("id", 8) }
        // A 500 must not trigger the admin fallback, which is kept for 404, so only one request is
        // made and the server's message is shown.
        assertEquals(listOf("/api/payroll/payslip/8"), server.requests.map { it.path })
        assertEquals("Payslip locked", lastToast())
    }
}

/** Robolectric has no native PDF writer: this stands in for PdfDocument's native side (drawing is Robolectric's canvas). */
@Implements(PdfDocument::class)
class PdfNativeStandIn {
    /**
     * Returns a fixed document handle; none of the other shadowed methods read it.
     */
    @Implementation fun nativeCreateDocument(): Long = 1
    @Implementation fun nativeFinishPage(doc: Long) {}
    /**
     * Writes only the PDF header line to the stream, whatever was drawn, which the download test
     * reads back from the cache file.
     */
    @Implementation fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) = out.write("%PDF-1.4\n".toByteArray())
    @Implementation fun nativeClose(doc: Long) {}
    companion object {
        @JvmStatic @Implementation fun nativeStartPage(doc: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int): Long = 1
    }
}
