/*
 * Robolectric tests cover the HR operations hub, the attendance review list and the attendance
 * muster grid. The hub test checks that each row starts its screen for a broad role, and that a
 * role with only leave rights sees just the matching rows and starts nothing from a hidden one.
 * Screens are opened with the intent the hub produced, so they receive the same extras. Review
 * checks date and status filtering, row actions, the list reload that follows them, and manual
 * entry through a dialog found by field hints. Muster checks the grid built from a pivot of day
 * statuses.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import com.talsalor.app.utils.Dates
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HrOpsTest {

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * single throws unless exactly one EditText in the latest dialog has the hint.
     */
    private fun field(hint: String) = all(latestDialog().window!!.decorView).filterIsInstance<EditText>().single { it.hint == hint }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Opens the hub as the dashboard does and taps [row]. */
    private fun viaHub(row: Int) = launch<HrOpsPickerActivity>().let { it.findViewById<LinearLayout>(row).performClick(); startedFrom(it) }

    @Test fun hubRowsOpenTheirScreensByPermission() {
        signIn("HR Head", "attendance.view", "regularizations.view", "leaves.view", "payroll.view",
            "performance.view", "hr_letters.view", "recruitment.view")
        serve()
        mapOf(R.id.row_attendance_review to AttendanceReviewActivity::class, R.id.row_muster to AttendanceMusterActivity::class,
            R.id.row_regularizations to RegularizationsActivity::class, R.id.row_leaves_admin to LeavesAdminActivity::class,
            R.id.row_leave_balances to LeaveBalancesActivity::class, R.id.row_loans to LoansActivity::class,
            R.id.row_performance to PerfCyclesActivity::class, R.id.row_letters to LetterEmployeePickerActivity::class,
            R.id.row_recruitment to RecruitOpeningsActivity::class
        ).forEach { (row, screen) -> assertEquals(screen.java.name, viaHub(row)!!.component!!.className) }

        // A role with only leaves.view replaces the session for the rest of the test.
        signIn("Leave Clerk", "leaves.view")
        val hub = launch<HrOpsPickerActivity>()
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.row_leaves_admin).visibility)
        listOf(R.id.row_attendance_review, R.id.row_muster, R.id.row_loans, R.id.row_letters)
            .forEach { assertEquals(View.GONE, hub.findViewById<View>(it).visibility) }
        // Even a direct click on the hidden muster row must start nothing, so startedFrom returns
        // null.
        hub.findViewById<View>(R.id.row_muster).performClick()
        assertNull(startedFrom(hub))
    }

    @Test fun attendanceReviewApproveSanctionAndManualEntry() {
        signIn("HR Head", "attendance.view", "attendance.edit", "attendance.add")
        val server = serve("""{"GET /api/admin/attendance": {"success":true,"data":{"records":[
            {"id":5,"employee_id":12,"employee_code":"E012","employee_name":"Anil P","attendance_status":"present",
             "time_in":"2025-03-05 09:42:00","time_out":"2025-03-05 18:00:00","capture_method":"selfie",
             "approval_status":"pending","late_minutes":12,"late_sanctioned":0},
            {"id":6,"employee_id":13,"employee_code":"E013","employee_name":"Bina K","attendance_status":"absent",
             "approval_status":"approved","late_minutes":0}],
            "counts":{"pending":1,"approved":1,"total":2}}}}""")
        val a = launch<AttendanceReviewActivity>(viaHub(R.id.row_attendance_review)!!)
        // The expected first query uses today's date in yyyy-MM-dd and the pending status.
        val today = Dates.toYyyyMmDd(Date())
        assertEquals("date=$today&status=pending", server.requests.first().query)
        assertEquals("Pending: 1 · Approved: 1 · Total: 2", text(a.window.decorView, R.id.tv_counts))
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        val row = rv.rowAt(0)
        // Times are cut to HH:MM, and 12 unsanctioned late minutes add LATE 12m.
        assertEquals("present · 09:42 → 18:00 · selfie · LATE 12m", text(row, R.id.tv_subtitle))
        assertEquals("PENDING", text(row, R.id.tv_badge))
        // Record 6 is already approved and has 0 late minutes, so it offers neither approve nor
        // sanction.
        assertEquals(View.GONE, rv.rowAt(1).findViewById<View>(R.id.btn_approve).visibility)
        assertEquals(View.GONE, rv.rowAt(1).findViewById<View>(R.id.btn_sanction).visibility)

        row.findViewById<Button>(R.id.btn_approve).performClick(); settle()
        row.findViewById<Button>(R.id.btn_sanction).performClick(); settle()
        assertEquals(listOf("/api/admin/attendance/5/approve", "/api/admin/attendance/5/sanction-late"),
            server.requests.filter { it.method == "POST" }.map { it.path })
        // After the row actions, the last request is a GET, so the list reloads.
        assertEquals("GET", server.requests.last().method)

        // Manual entry: no employee id sends nothing; the date defaults to the filter's date.
        a.findViewById<Button>(R.id.btn_manual).performClick()
        // Confirming with no employee id adds no POST; the count stays at 2.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals(2, server.requests.count { it.method == "POST" })
        a.findViewById<Button>(R.id.btn_manual).performClick()
        field("Employee ID (numeric)").setText("12"); field("Time in (HH:MM)").setText("09:30")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val manual = server.requests.last { it.method == "POST" }
        assertEquals("/api/admin/attendance/manual", manual.path)
        // The date is not typed but defaults to the filter's date, today, and the status defaults
        // to present.
        listOf("\"employee_id\":12", "\"attendance_date\":\"$today\"", "\"time_in\":\"09:30\"", "\"attendance_status\":\"present\"")
            .forEach { assertTrue(manual.body, manual.body.contains(it)) }

        // Without edit/add rights: no row buttons, no manual entry.
        signIn("Auditor / Consultant", "attendance.view")
        // With view rights only, the same routes show rows without actions.
        val ro = launch<AttendanceReviewActivity>()
        assertEquals(View.GONE, ro.findViewById<View>(R.id.btn_manual).visibility)
        assertEquals(View.GONE, ro.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.btn_approve).visibility)
    }

    @Test fun musterGridOfDayStatuses() {
        signIn("HR Head", "attendance.view")
        val server = serve("""{"GET /api/admin/attendance/muster": {"success":true,"data":{"month":2,"year":2025,"days_in_month":28,
            "employees":[{"id":12,"employee_code":"E012","employee_name":"Anil P"}],
            "pivot":{"12":{"1":"present","2":"absent","3":"holiday","4":"comp_off"}}}}}""")
        val a = launch<AttendanceMusterActivity>(viaHub(R.id.row_muster)!!)
        a.findViewById<EditText>(R.id.et_month).setText("2"); a.findViewById<EditText>(R.id.et_year).setText("2025")
        a.findViewById<Button>(R.id.btn_go).performClick(); settle()
        assertEquals("month=2&year=2025", server.requests.last().query)
        val tbl = a.findViewById<TableLayout>(R.id.tbl_muster)
        // One header row plus one row per employee.
        assertEquals(2, tbl.childCount)
        // One name column plus 28 day columns for February 2025 give 29 cells.
        assertEquals(29, (tbl.getChildAt(0) as TableRow).childCount)
        val cells = (tbl.getChildAt(1) as TableRow).let { r -> (0 until r.childCount).map { (r.getChildAt(it) as TextView).text.toString() } }
        // present shows as P, absent as A, holiday as Hd and comp_off as C; day 5 has no entry and
        // shows a dot.
        assertEquals(listOf("E012\nAnil P", "P", "A", "Hd", "C", "·"), cells.take(6))

        // A blank month sends nothing.
        val sent = server.requests.size
        // Clearing the month must stop the Go button from sending.
        a.findViewById<EditText>(R.id.et_month).setText("")
        a.findViewById<Button>(R.id.btn_go).performClick(); settle()
        // The request count is unchanged, so no muster query was made.
        assertEquals(sent, server.requests.size)
    }
}
