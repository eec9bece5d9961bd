/*
 * Robolectric tests drive the reports hub, the report viewer and the attendance audit screen
 * against JSON replies registered with serve, keyed by method and path. Each test signs in with a
 * role and a permission, launches a screen (often with the intent a hub row starts), drives its
 * filters, then checks the recorded requests, the rendered table and summary, toasts and the CSV
 * handed to the share chooser. The private helpers tap-and-settle, read text, flatten the result
 * table into rows of strings, capture the shared intent and turn a hub row tap into the intent it
 * starts.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    /**
     * Settling after the tap lets any request the tap starts be answered and drawn before the test
     * asserts on it.
     */
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); settle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** The table's rows as cell texts, header first. */
    private fun Activity.table() = findViewById<TableLayout>(R.id.tbl).let { t ->
        (0 until t.childCount).map { r -> (t.getChildAt(r) as TableRow).let { tr -> (0 until tr.childCount).map { (tr.getChildAt(it) as TextView).text.toString() } } }
    }
    /** What the Share button sends through the chooser. */
    private fun Activity.shared(): Intent {
        // The tap must start a chooser; the real send intent is unwrapped from its EXTRA_INTENT
        // and checked to be text/csv before it is returned, so every caller gets the CSV check for
        // free.
        click(R.id.btn_share)
        val chooser = startedFrom(this)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The suppression covers the deprecated single-argument getParcelableExtra used on the
        // next line.
        @Suppress("DEPRECATION")
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).also { assertEquals("text/csv", it.type) }
    }

    /**
     * A fresh hub is launched on every call, so rows can be tapped one after another without state
     * carried over; the !! fails the test when a tap starts nothing.
     */
    private fun fromHub(row: Int): Intent {
        val hub = launch<ReportsHubActivity>()
        hub.findViewById<View>(row).performClick()
        return startedFrom(hub)!!
    }

    /**
     * With reports.view, each of the four report rows opens the same viewer and only the "type"
     * extra tells the reports apart, while the audit row opens its own screen with no extras.
     */
    @Test fun hubOpensReportsAndAuditForReportsUsers() {
        signIn("HR Head", "reports.view")
        serve()
        mapOf(R.id.row_attendance to "attendance", R.id.row_payroll to "payroll", R.id.row_bank to "bank", R.id.row_compliance to "compliance")
            .forEach { (row, type) ->
                val i = fromHub(row)
                // Pairing class name with type extra checks both in one assertion, so a failure
                // shows which row went wrong and how.
                assertEquals(ReportViewActivity::class.java.name to type, i.component!!.className to i.getStringExtra("type"))
            }
        val audit = fromHub(R.id.row_audit)
        assertEquals(AttendanceAuditActivity::class.java.name, audit.component!!.className)
        assertEquals(null, audit.extras)

        // The same hub signed in with only attendance.view hides all five rows.
        signIn("Employee", "attendance.view")
        val hub = launch<ReportsHubActivity>()
        listOf(R.id.row_attendance, R.id.row_payroll, R.id.row_bank, R.id.row_compliance, R.id.row_audit)
            .forEach { assertEquals(View.GONE, hub.findViewById<View>(it).visibility) }
    }

    @Test fun payrollReportTableSummaryAndCsv() {
        signIn("HR Head", "reports.view")
        val s = serve("""{"GET /api/admin/reports/payroll":{"success":true,"data":{"month":3,"year":2025,"rows":[
            {"employee_code":"E1","employee_name":"Rao, Asha","basic":20000,"hra":8000,"gross":30000,"pf_employee":1800,"esic_employee":0,
             "professional_tax":200,"tds":500,"loan_recovery":0,"total_deduction":2500,"net_salary":27500.5}],
            "totals":{"gross":30000,"total_deduction":2500,"net_salary":27500.5}}}}""")
        // The viewer fetches as soon as it opens, for the current month and year; Calendar.MONTH
        // is zero-based, hence the +1 (in April the query reads month=4).
        val a = launch<ReportViewActivity>(fromHub(R.id.row_payroll))
        val now = Calendar.getInstance()
        assertEquals("month=${now.get(Calendar.MONTH) + 1}&year=${now.get(Calendar.YEAR)}", s.requests.single().query)
        assertEquals("Payroll Register", a.text(R.id.tv_title))

        a.findViewById<EditText>(R.id.et_month).setText("3"); a.findViewById<EditText>(R.id.et_year).setText("2025")
        a.click(R.id.btn_go)
        // After typing 3 and 2025, Go sends a second request with exactly those values.
        assertEquals("month=3&year=2025", s.requests.last().query)
        // Whole amounts show with no decimals and fractional ones with two: 30000 stays 30000,
        // 27500.5 becomes 27500.50.
        assertEquals("1 payslips · Gross ₹30000 · Deduct ₹2500 · Net ₹27500.50", a.text(R.id.tv_summary))
        assertEquals(listOf("Code", "Name", "Basic", "HRA", "Gross", "PF", "ESIC", "PT", "TDS", "Loan", "Total Ded.", "Net"), a.table()[0])
        assertEquals(listOf("E1", "Rao, Asha", "20000", "8000", "30000", "1800", "0", "200", "500", "0", "2500", "27500.50"), a.table()[1])
        val csv = a.shared()
        assertEquals("Payroll Register export", csv.getStringExtra(Intent.EXTRA_SUBJECT))
        // In the CSV, "Rao, Asha" is quoted because it holds a comma, the other cells stay bare,
        // and the last line ends with a newline.
        assertTrue(csv.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\nE1,\"Rao, Asha\",20000,8000,30000,1800,0,200,500,0,2500,27500.50\n"))

        // An empty month is caught before any request: the toast appears and the count stays at
        // the two sent so far.
        a.findViewById<EditText>(R.id.et_month).setText("")
        a.click(R.id.btn_go)
        assertEquals("Pick month and year", lastToast())
        assertEquals(2, s.requests.size)
    }

    @Test fun complianceReportHasNoMonthFilterAndAttendanceIsTheDefault() {
        signIn("HR Head", "reports.view")
        val s = serve("""{"GET /api/admin/reports/compliance":{"success":true,"data":{"rows":[{"compliance_name":"PF ECR",
            "applicable_act":"EPF Act","frequency":"monthly","due_date":"2025-03-15","compliance_status":"in_progress"}]}},
            "GET /api/admin/reports/attendance":{"success":true,"data":{"month":3,"year":2025,"rows":[]}}}""")
        val c = launch<ReportViewActivity>(fromHub(R.id.row_compliance))
        // Compliance is not filtered by period, so its filter strip is hidden.
        assertEquals(View.GONE, c.findViewById<View>(R.id.filter_strip).visibility)
        // A status of in_progress is shown with the underscore replaced by a space; the sixth cell
        // has no source in this row and stays empty.
        assertEquals(listOf("PF ECR", "EPF Act", "monthly", "2025-03-15", "in progress", ""), c.table()[1])
        assertEquals("1 compliance entries", c.text(R.id.tv_summary))
        // Go still refetches compliance even with the strip hidden, giving two compliance
        // requests.
        c.click(R.id.btn_go)
        assertEquals(2, s.requests.count { it.path == "/api/admin/reports/compliance" })

        // Launched with no intent, the viewer falls back to the attendance report.
        val d = launch<ReportViewActivity>()
        assertEquals("Attendance Summary", d.text(R.id.tv_title))
        assertEquals("/api/admin/reports/attendance", s.requests.last().path)
        // An empty rows array leaves the table with only its header row.
        assertEquals(listOf("Code", "Name", "Present", "Absent", "Leave", "Late (m)", "OT (h)"), d.table().single())
    }

    @Test fun attendanceAuditFiltersSummaryTableAndCsv() {
        signIn("HR Head", "reports.view")
        val s = serve("""{"GET /api/admin/reports/attendance-audit":{"success":true,"data":{"rows":[
            {"id":1,"attendance_date":"2025-03-03","attendance_status":"present","capture_method":"manual","created_by":4,"approved_by":4,
             "late_minutes":12,"employee_code":"E1","employee_name":"Asha","created_by_name":"Ravi","created_by_role":"HR","approved_by_name":"Ravi"}],
            "stats":{"total":1,"manual":1,"sanction":0,"self_approved":1,"distinct_actors":1}}}}""")
        val a = launch<AttendanceAuditActivity>(fromHub(R.id.row_audit))
        val iso = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The audit opens on the last 30 days ending today, with employee_id=0 and kind=all as its
        // defaults.
        val end = Calendar.getInstance(); val start = (end.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -30) }
        assertEquals("start=${iso.format(start.time)}&end=${iso.format(end.time)}&employee_id=0&kind=all", s.requests.single().query)
        assertEquals("Total 1 · Manual 1 · Sanction 0 · Self-approved 1 · Actors 1", a.text(R.id.tv_summary))
        // The ISO date is shown as dd/MM/yyyy, and the last column reads YES for this row, where
        // created_by and approved_by are both 4.
        assertEquals(listOf("03/03/2025", "E1", "Asha", "present", "manual", "12", "Ravi", "HR", "Ravi", "YES"), a.table()[1])

        a.findViewById<EditText>(R.id.et_emp_id).setText("12")
        // Spinner position 3 is sent as kind=self_approved.
        a.findViewById<Spinner>(R.id.sp_kind).setSelection(3)
        a.click(R.id.btn_go)
        assertTrue(s.requests.last().query!!.endsWith("&employee_id=12&kind=self_approved"))
        // The CSV header names the same ten columns as the table, and its first data row starts
        // with the reformatted date.
        assertTrue(a.shared().getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith("Date,Code,Name,Status,Capture,Late,Created By,Role,Approved By,Same?\n03/03/2025,E1,Asha,"))

        a.findViewById<EditText>(R.id.et_start).setText("")
        // No settle is needed here: the empty start date is caught at once, so the toast shows and
        // no third request is made.
        a.findViewById<Button>(R.id.btn_go).performClick()
        assertEquals("Pick a date range", lastToast())
        assertEquals(2, s.requests.size)
    }
}
