/*
 * Robolectric tests cover the employee self-service screens: applying for leave and viewing its
 * history, changing the password, notifications, payslips and the profile. Before every test the
 * session is an Employee with employee id 7, and each test registers JSON replies, launches one
 * screen and works its widgets. The assertions read the exact request bodies and paths, the toasts
 * and whether the screen finishes. pickDate opens a date field's picker dialog and confirms a date
 * the way a user would, so the field's own formatting is exercised.
 */
package com.talsalor.app.activities

import android.app.DatePickerDialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.launch
import com.talsalor.app.rowAt
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelfServiceTest {

    /**
     * Runs before every test; a test that needs another session calls signIn again, as the My tax
     * test does.
     */
    @Before fun session() = signIn("Employee", employeeId = 7)

    /**
     * m is 1-based here while DatePickerDialog counts months from zero, hence m - 1 below; tapping
     * the field is what opens the dialog, the newest dialog is taken, and settle lets the
     * confirmed date reach the field.
     */
    private fun pickDate(et: EditText, y: Int, m: Int, d: Int) {
        et.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(y, m - 1, d)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        settle()
    }

    @Test fun applyForLeaveSendsTypeDatesAndReason() {
        val server = serve("""{"GET /api/leave/types":{"success":true,"data":{"types":[
            {"id":3,"leave_code":"CL","leave_name":"Casual","annual_quota":12,"is_paid":1},
            {"id":4,"leave_code":"SL","leave_name":"Sick","annual_quota":6,"is_paid":1}]}},
            "POST /api/leave/apply":{"success":true,"data":{}}}""")
        val a = launch<LeaveApplicationActivity>()
        // Position 1 is the second type, whose id is 4, so the body must carry leave_type_id 4
        // rather than the position.
        a.findViewById<android.widget.Spinner>(R.id.sp_type).setSelection(1)
        pickDate(a.findViewById(R.id.et_from_date), 2025, 3, 10)
        pickDate(a.findViewById(R.id.et_to_date), 2025, 3, 11)
        assertEquals("10/03/2025", a.findViewById<EditText>(R.id.et_from_date).text.toString())
        a.findViewById<EditText>(R.id.et_reason).setText("Fever")
        a.findViewById<Button>(R.id.btn_submit).performClick(); settle()

        val body = server.requests.last { it.path == "/api/leave/apply" }.body
        // The exact string also fixes key order; dates typed and shown as 10/03/2025 are sent as
        // 2025-03-10.
        assertEquals("""{"leave_type_id":4,"from_date":"2025-03-10","to_date":"2025-03-11","reason":"Fever"}""", body)
        assertEquals("Leave applied", lastToast())
        assertTrue(a.isFinishing)
    }

    /**
     * With no dates picked, submit stops at validation: the toast appears and no POST is made.
     */
    @Test fun leaveWithoutDatesIsNotSent() {
        val server = serve("""{"GET /api/leave/types":{"success":true,"data":{"types":[
            {"id":3,"leave_code":"CL","leave_name":"Casual","annual_quota":12,"is_paid":1}]}}}""")
        val a = launch<LeaveApplicationActivity>()
        a.findViewById<Button>(R.id.btn_submit).performClick(); settle()
        assertEquals("Fill all fields", lastToast())
        assertTrue(server.requests.none { it.method == "POST" })
    }

    @Test fun leaveHistoryListsTheUsersApplications() {
        serve("""{"GET /api/leave/history":{"success":true,"data":{"applications":[
            {"id":1,"leave_name":"Casual","leave_code":"CL","from_date":"2025-03-10","to_date":"2025-03-11",
             "total_days":2.0,"reason":"Fever","status":"pending"}]}}}""")
        val a = launch<LeaveHistoryActivity>()
        val row = a.findViewById<RecyclerView>(R.id.recycler).rowAt(0)
        // Both dates are reformatted to dd/MM/yyyy and total_days keeps its decimal, so 2.0 prints
        // as "2.0 days"; the status is upper-cased.
        assertEquals("10/03/2025 → 11/03/2025  (2.0 days)", row.findViewById<TextView>(R.id.tv_dates).text.toString())
        assertEquals("PENDING", row.findViewById<TextView>(R.id.tv_status).text.toString())
    }

    /**
     * The checks run in a fixed order and each stops the submit: an empty current password first,
     * then a new one under 6 characters ("short" has 5), then a mismatched confirmation.
     */
    @Test fun changePasswordChecksInOrderThenSends() {
        val server = serve("""{"POST /api/auth/change-password":{"success":true,"message":"Password changed"}}""")
        val a = launch<ChangePasswordActivity>()
        val current = a.findViewById<EditText>(R.id.et_current)
        val new = a.findViewById<EditText>(R.id.et_new)
        val confirm = a.findViewById<EditText>(R.id.et_confirm)
        val submit = a.findViewById<Button>(R.id.btn_submit)

        submit.performClick()
        assertEquals("Enter your current password", lastToast())
        current.setText("old-pass"); new.setText("short"); submit.performClick()
        assertEquals("New password must be at least 6 characters", lastToast())
        new.setText("new-pass-1"); confirm.setText("new-pass-2"); submit.performClick()
        assertEquals("New passwords do not match", lastToast())
        // None of the failed checks reached the server.
        assertTrue(server.requests.isEmpty())

        confirm.setText("new-pass-1"); submit.performClick(); settle()
        // The confirmation field is not sent; the body holds only the current and new passwords.
        assertEquals("""{"current_password":"old-pass","new_password":"new-pass-1"}""", server.requests.single().body)
        // The toast shows the server's own message.
        assertEquals("Password changed", lastToast())
        assertTrue(a.isFinishing)
    }

    /**
     * The id 4294967298 is larger than an Int can hold (2^32 + 2), so the read path proves the id
     * is carried as a Long end to end.
     */
    @Test fun notificationsMarkOneReadByItsLongIdAndAllRead() {
        val server = serve("""{"GET /api/notifications":{"success":true,"data":{"notifications":[
            {"id":4294967298,"title":"Payslip ready","body":"March","is_read":0,"created_at":"2025-04-01 09:15:00"},
            {"id":5,"title":"Holiday","is_read":1}]}}}""")
        val a = launch<NotificationsActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        val unread = rv.rowAt(0)
        // Unread rows get a ● before the title and a NEW badge; the subtitle is the body, then
        // created_at reformatted to dd/MM/yyyy HH:mm.
        assertEquals("● Payslip ready", unread.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("March\n01/04/2025 09:15", unread.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        assertEquals("NEW", unread.findViewById<TextView>(R.id.tv_badge).text.toString())

        unread.findViewById<android.view.View>(R.id.row_body).performClick(); settle()
        rv.rowAt(1).findViewById<android.view.View>(R.id.row_body).performClick(); settle()   // already read: no call
        // The NEW button sends read-all; the exact list below shows that only the unread row
        // posted, and in tap order.
        a.findViewById<Button>(R.id.btn_new).performClick(); settle()

        assertEquals(listOf("/api/notifications/4294967298/read", "/api/notifications/read-all"),
            server.requests.filter { it.method == "POST" }.map { it.path })
    }

    @Test fun payslipsListPullsToRefreshAndOpenTheOneTapped() {
        val server = serve("""{"GET /api/payroll/payslips":{"success":true,"data":{"payslips":[
            {"id":31,"month":3,"year":2025,"gross":30000.0,"net_salary":27500.5,"total_deduction":2499.5}]}}}""")
        val a = launch<PayslipsActivity>()
        val row = a.findViewById<RecyclerView>(R.id.recycler).rowAt(0)
        // Net pay prints with the rupee sign, a space and two decimals, so 27500.5 becomes
        // 27500.50.
        assertEquals("Net: ₹ 27500.50", row.findViewById<TextView>(R.id.tv_net).text.toString())

        a.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe).let {
            // The listener is read from SwipeRefreshLayout's private mListener field by
            // reflection, so a pull can be simulated without a gesture; afterwards the spinner
            // must be off and the list fetched a second time.
            val listener = it.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(it)
                as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            listener.onRefresh(); settle()
            assertEquals(false, it.isRefreshing)
        }
        assertEquals(2, server.requests.count { it.path == "/api/payroll/payslips" })

        // Tapping the row opens PayslipViewActivity with the payslip's id, 31, as its "id" extra.
        row.performClick()
        val next = com.talsalor.app.startedFrom(a)!!
        assertEquals(PayslipViewActivity::class.java.name, next.component!!.className)
        assertEquals(31, next.getIntExtra("id", 0))
    }

    @Test fun profileShowsStoredUserAndProfileFields() {
        // The code shown comes from the stored preference and the role from the session, not from
        // the profile reply.
        com.talsalor.app.utils.PrefsManager.employeeCode = "EMP007"
        serve("""{"GET /api/employee/profile":{"success":true,"data":{"employee":{
            "employee_name":"Asha Rao","mobile":9876543210,"wage_rate":500.0,"date_of_joining":"2020-06-01","email":null}}}}""")
        val a = launch<ProfileActivity>()
        assertEquals("EMP007", a.findViewById<TextView>(R.id.tv_code).text.toString())
        assertEquals("Employee", a.findViewById<TextView>(R.id.tv_role).text.toString())
        // The null email is left out, the numeric mobile prints as plain digits, 500.0 prints as
        // 500 and the date is reformatted; the date comes before the wage rate even though the
        // JSON has them the other way round.
        assertEquals("• Employee name: Asha Rao\n• Mobile: 9876543210\n• Date of joining: 01/06/2020\n• Wage rate: 500\n",
            a.findViewById<TextView>(R.id.tv_details).text.toString())

        a.findViewById<Button>(R.id.btn_my_tax).performClick()
        assertEquals(MyTaxActivity::class.java.name, com.talsalor.app.startedFrom(a)!!.component!!.className)
        a.findViewById<Button>(R.id.btn_change_password).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, com.talsalor.app.startedFrom(a)!!.component!!.className)
    }

    /**
     * With employee id 0, meaning no employee record, the My tax button is hidden.
     */
    @Test fun myTaxIsHiddenWithoutAnEmployeeRecord() {
        signIn("HR Head", employeeId = 0)
        serve()
        val a = launch<ProfileActivity>()
        assertEquals(android.view.View.GONE, a.findViewById<Button>(R.id.btn_my_tax).visibility)
    }
}
