/*
 * Robolectric tests cover the manager screens: the team hub, a member's detail, team attendance
 * and leave and regularization approvals. Each test signs in, registers JSON replies, launches a
 * screen and settles, then reads text from rows, dialogs and recorded requests. The private
 * helpers read a TextView by id, find the first EditText in a view tree depth first, and fetch the
 * input field of an AlertDialog. latestDialog, tap, rowAt and race come from the shared test
 * package.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeamTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Searches depth first: the view itself if it is an EditText, otherwise each child in order,
     * returning null when the tree has none.
     */
    private fun View.firstEdit(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstEdit() } }
    /**
     * The !! assertions fail the test when the dialog has no window or no text field.
     */
    private fun AlertDialog.input() = window!!.decorView.firstEdit()!!

    @Test fun hubShowsTeamAndOpensMemberApprovalsAndAttendance() {
        signIn("Manager", employeeId = 3)
        val s = serve("""{
          "GET /api/team": {"success":true,"data":{
            "manager":{"id":3,"employee_name":"Asha Rao","designation_name":"Lead","company_name":"Acme"},
            "summary":{"total":2,"present_today":1,"on_leave_today":0,"pending_leaves":1,"pending_regs":2},
            "members":[{"id":8,"employee_code":"E8","employee_name":"Ravi","designation_name":"Dev",
              "department_name":"IT","today_status":"half_day","today_in":"2024-05-02 09:40:00","today_late":10,
              "pending_leaves":1,"pending_regs":0},
              {"id":9,"employee_code":"E9","employee_name":"Mira"}]}},
          "GET /api/team/employee/8": {"success":true,"data":{"employee":{"id":8,"employee_code":"E8",
            "employee_name":"Ravi","designation_name":"Dev","date_of_joining":"2021-03-15"},
            "month_summary":{"present_days":12,"half_days":1}}}
        }""")
        val hub = launch<TeamHubActivity>().also { settle() }
        val root = hub.window.decorView
        assertEquals("Asha Rao · Lead · Acme", root.text(R.id.tv_manager))
        // Approvals pending adds pending_leaves and pending_regs: 1 + 2 = 3.
        assertEquals("2 members · 1 present today · 0 on leave · 3 approval(s) pending", root.text(R.id.tv_summary))
        val rv = hub.findViewById<RecyclerView>(R.id.rv)
        val row = rv.rowAt(0)
        assertEquals("E8 · Ravi", row.text(R.id.tv_title))
        // The subtitle takes the clock time from today_in and the minutes from today_late; with
        // pending_leaves 1 and pending_regs 0 the third line reads "Pending: 1 leave".
        assertEquals("Dev · IT\nIn at 09:40 (late 10m)\nPending: 1 leave", row.text(R.id.tv_subtitle))
        // A status of half_day becomes HALF DAY, while a member with no today_status shows NOT
        // MARKED.
        assertEquals("HALF DAY", row.text(R.id.tv_badge))
        assertEquals("NOT MARKED", rv.rowAt(1).text(R.id.tv_badge))

        row.findViewById<View>(R.id.row_body).performClick()
        // The intent the hub started is launched by hand; only employee 8 has a reply, so the
        // title proves the intent carried the tapped member's id.
        val member = launch<TeamMemberActivity>(startedFrom(hub)!!).also { settle() }
        assertEquals("E8 · Ravi", member.window.decorView.text(R.id.tv_title))
        val lines = member.findViewById<ViewGroup>(R.id.container).let { c -> (0 until c.childCount).map { (c.getChildAt(it) as TextView).text.toString() } }
        // containsAll allows other lines; the join date is shown as dd/MM/yyyy.
        assertTrue(lines.containsAll(listOf("Designation:  Dev", "Joined:  15/03/2021", "This month", "Present / Half:  12 / 1")))

        hub.findViewById<Button>(R.id.btn_approvals).performClick()
        assertEquals(TeamApprovalsActivity::class.java.name, startedFrom(hub)!!.component!!.className)
        hub.findViewById<Button>(R.id.btn_attendance).performClick()
        assertEquals(TeamAttendanceActivity::class.java.name, startedFrom(hub)!!.component!!.className)
    }

    /**
     * A 403 reply with a message shows that message and closes the hub.
     */
    @Test fun hubClosesWhenTheServerRefuses() {
        signIn("Employee")
        val s = serve("""{"GET /api/team": {"_status":403,"success":false,"message":"Not a manager"}}""")
        val hub = launch<TeamHubActivity>().also { settle() }
        assertEquals("Not a manager", lastToast())
        assertTrue(hub.isFinishing)
    }

    @Test fun attendanceShowsMonthCountsAndDayRecords() {
        signIn("Manager")
        val s = serve("""{"GET /api/team/attendance": {"success":true,"data":{"rows":[{"id":8,"employee_code":"E8",
          "employee_name":"Ravi","present_days":20,"half_days":1,"absent_days":0,"leave_days":2,"od_days":0,
          "off_days":8,"late_days":2,"ot_hours":1.5}],
          "detail":{"days":[{"attendance_date":"2024-05-02","attendance_status":"present","time_in":"2024-05-02 09:05:00",
          "time_out":"2024-05-02 18:00:00","late_minutes":5,"remarks":"traffic"}]}}}}""")
        val act = launch<TeamAttendanceActivity>().also { settle() }
        val row = act.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        // The counts go on one line in a fixed order, with late days and OT hours on the second.
        assertEquals("P 20 · H 1 · A 0 · L 2 · OD 0 · Off 8\n2 late day(s) · OT 1.5h", row.text(R.id.tv_subtitle))
        val month = java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(java.util.Date())
        // The attendance query asks for the current month as yyyy-MM.
        assertTrue(s.requests.last().query!!.contains("month=$month"))

        row.findViewById<View>(R.id.row_body).performClick(); settle()
        val msg = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // Tapping the row shows the day records in a dialog: the date reformatted, times cut to
        // HH:mm, the late minutes, and the remarks indented on the next line.
        assertEquals("02/05/2024  present  09:05–18:00  late 5m\n    traffic", msg)
    }

    @Test fun approvalsApproveWithOptionalRemarksRejectNeedsThem() {
        signIn("Manager")
        val s = serve("""{
          "GET /api/team/leaves": {"success":true,"data":{
            "pending":[{"id":41,"employee_code":"E8","employee_name":"Ravi","leave_name":"Casual",
              "from_date":"2024-05-06","to_date":"2024-05-07","total_days":2.0,"reason":"Trip","status":"pending"}],
            "recent":[{"id":40,"employee_name":"Mira","leave_code":"SL","total_days":1.5,"status":"approved"}]}},
          "GET /api/team/regularizations": {"success":true,"data":{"pending":[{"id":7,"employee_name":"Ravi",
            "requested_date":"2024-05-03","request_type":"missed_punch","requested_time_in":"09:00"}],"recent":[]}},
          "POST /api/team/leaves/41/approve": {"success":true,"message":"Recommended"}
        }""")
        val act = launch<TeamApprovalsActivity>().also { settle() }
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        assertEquals("Pending: 1", act.window.decorView.text(R.id.tv_counts))
        val pending = rv.rowAt(0)
        // A total_days of 2.0 is shown as "2 day(s)" with no decimal.
        assertEquals("Casual · 06/05/2024 → 07/05/2024 · 2 day(s)", pending.text(R.id.tv_subtitle))
        assertEquals("Trip", pending.text(R.id.tv_reason))
        // Recent entries have their action row hidden, so only pending rows can be approved or
        // rejected.
        assertEquals(View.GONE, rv.rowAt(1).findViewById<View>(R.id.action_row).visibility)

        pending.findViewById<Button>(R.id.btn_approve).performClick()
        // Approving without typing remarks sends an empty JSON object as the body.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE); settle()
        assertEquals("POST /api/team/leaves/41/approve" to """{}""", s.requests.last { it.method == "POST" }.let { "${it.method} ${it.path}" to it.body })
        assertEquals("Recommended", lastToast())

        rv.rowAt(0).findViewById<Button>(R.id.btn_reject).performClick()
        // Rejecting with empty remarks is refused in the app: the toast appears and the POST count
        // stays at 1.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Remarks are required when rejecting.", lastToast())
        assertEquals(1, s.requests.count { it.method == "POST" })

        val kind = act.findViewById<Spinner>(R.id.sp_filter)
        // Position 1 of the filter switches the list to regularizations.
        kind.setSelection(1); settle()
        // Back to leaves and on to regularizations before the leaves answer: the regularizations stay.
        s.race("""{"GET /api/team/leaves":{"_delay":2000,"success":true,"data":{"pending":[{"id":42,"leave_name":"Sick"}],"recent":[]}}}""",
            { kind.setSelection(0) }, "{}", { kind.setSelection(1) })
        // After the race, row 0 is still the regularization, not the late leave reply.
        val reg = rv.rowAt(0)
        // The requested date is reformatted, missed_punch shows with a space, and the requested
        // time in is appended.
        assertEquals("03/05/2024 · missed punch · 09:00", reg.text(R.id.tv_subtitle))
        reg.findViewById<Button>(R.id.btn_reject).performClick()
        // Remarks typed in the dialog's field go in the reject body as "remarks".
        latestDialog().apply { input().setText("No proof") }.tap(AlertDialog.BUTTON_POSITIVE); settle()
        val post = s.requests.last { it.method == "POST" }
        assertEquals("/api/team/regularizations/7/reject" to """{"remarks":"No proof"}""", post.path to post.body)
    }
}
