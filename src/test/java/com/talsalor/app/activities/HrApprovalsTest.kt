/*
 * Robolectric tests cover the regularization list, the leave approval list and the leave balance
 * view, each opened through the HR operations hub. Rows offer approve, reject and delete through
 * dialogs; dialog fields have no ids and are found by walking the dialog's view tree and matching
 * hints. The POSTs the stub records, in order, are compared with the expected paths and bodies. A
 * final sign-in with view rights only checks that actions disappear while the same stub routes
 * keep answering.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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
class HrApprovalsTest {

    /**
     * Flattens a view tree depth-first, each parent before its children, so views without ids can
     * be searched.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * single throws if zero or several EditTexts in the latest dialog carry the hint, so each hint
     * must be unique there.
     */
    private fun field(hint: String) = all(latestDialog().window!!.decorView).filterIsInstance<EditText>().single { it.hint == hint }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Launches the hub, taps a row and returns the intent it started, so the screen under test
     * gets the same extras; !! fails the test if the row started nothing.
     */
    private fun viaHub(row: Int) = launch<HrOpsPickerActivity>().let { it.findViewById<LinearLayout>(row).performClick(); startedFrom(it)!! }
    /**
     * Only POSTs, in the order they were sent.
     */
    private fun posts(server: hrserver.HrServerStub) = server.requests.filter { it.method == "POST" }

    @Test fun regularizationsApproveRejectDeleteAndCreate() {
        signIn("HR Head", "regularizations.view", "regularizations.add", "regularizations.edit", "regularizations.delete")
        val server = serve("""{"GET /api/regularizations": {"success":true,"data":{"items":[
            {"id":8,"employee_id":12,"employee_code":"E012","employee_name":"Anil P","requested_date":"2025-03-04",
             "request_type":"forgot_punch","requested_status":"present","reason":"Card not read","status":"pending"}],
            "counts":{"pending":1,"approved":4,"rejected":0,"total":5}}}}""")
        val a = launch<RegularizationsActivity>(viaHub(R.id.row_regularizations))
        // The screen first loads with the pending filter.
        assertEquals("status=pending", server.requests.first().query)
        // The counts are abbreviated as P, A, R and T.
        assertEquals("P:1 · A:4 · R:0 · T:5", text(a.window.decorView, R.id.tv_counts))
        val row = a.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        // requested_date 2025-03-04 is shown as 04/03/2025, and forgot_punch loses its underscore.
        assertEquals(listOf("E012 · Anil P", "04/03/2025 · forgot punch · present", "Card not read", "PENDING"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_reason, R.id.tv_badge).map { text(row, it) })

        row.findViewById<Button>(R.id.btn_approve).performClick()
        field("Remarks (optional)").setText("ok")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        row.findViewById<Button>(R.id.btn_reject).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        row.findViewById<Button>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // Approve carries the typed remarks, reject with nothing typed sends an empty JSON object,
        // and delete sends an empty body.
        assertEquals(listOf("/api/regularizations/8/approve" to "{\"approval_remarks\":\"ok\"}", "/api/regularizations/8/reject" to "{}",
            "/api/regularizations/8/delete" to ""), posts(server).map { it.path to it.body })

        // New: the reason is required.
        a.findViewById<Button>(R.id.btn_new).performClick()
        // No reason is typed, so the save is refused with a toast.
        field("Employee ID").setText("12"); field("DD/MM/YYYY").setText("05/03/2025")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Date and reason are required", lastToast())
        // The count stays at the 3 earlier POSTs.
        assertEquals(3, posts(server).size)
        a.findViewById<Button>(R.id.btn_new).performClick()
        field("Employee ID").setText("12"); field("DD/MM/YYYY").setText("05/03/2025"); field("Reason *").setText("Field visit")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val create = posts(server).last()
        assertEquals("/api/regularizations/store", create.path)
        // The typed 05/03/2025 is sent as 2025-03-05, the employee id as a number, and the request
        // type defaults to forgot_punch.
        listOf("\"employee_id\":12", "\"requested_date\":\"2025-03-05\"", "\"request_type\":\"forgot_punch\"", "\"reason\":\"Field visit\"")
            .forEach { assertTrue(create.body, create.body.contains(it)) }

        // View only: no New, no row actions.
        signIn("Auditor / Consultant", "regularizations.view")
        // Launched without the hub intent; the same stub still answers, so a row is present.
        val ro = launch<RegularizationsActivity>()
        assertEquals(View.GONE, ro.findViewById<View>(R.id.btn_new).visibility)
        assertEquals(View.GONE, ro.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.action_row).visibility)
    }

    @Test fun leaveApprovalsFilterAndApprove() {
        signIn("HR Head", "leaves.view", "leaves.edit")
        val server = serve("""{"GET /api/admin/leaves": {"success":true,"data":{"applications":[
            {"id":9,"employee_id":12,"employee_code":"E012","employee_name":"Anil P","leave_type_id":1,"leave_code":"CL",
             "leave_name":"Casual","is_paid":1,"from_date":"2025-03-10","to_date":"2025-03-11","total_days":2,
             "reason":"Family function","status":"pending"}],
            "counts":{"pending":1,"approved":2,"rejected":1,"total":4}}}}""")
        val a = launch<LeavesAdminActivity>(viaHub(R.id.row_leaves_admin))
        assertEquals("P:1 · A:2 · R:1 · T:4", text(a.window.decorView, R.id.tv_counts))
        val row = a.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        // The subtitle joins code and name, both reformatted dates, total_days 2 shown as 2.0 d,
        // and is_paid 1 shown as Paid.
        assertEquals("CL Casual · 10/03/2025 → 11/03/2025 · 2.0 d · Paid", text(row, R.id.tv_subtitle))
        // Leave rows hide delete even with edit rights.
        assertEquals(View.GONE, row.findViewById<View>(R.id.btn_delete).visibility)
        row.findViewById<Button>(R.id.btn_approve).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("/api/admin/leaves/9/approve"), posts(server).map { it.path })

        // Status spinner position 1 is expected to send status=approved.
        a.findViewById<Spinner>(R.id.sp_status).setSelection(1); settle()
        assertEquals("status=approved", server.requests.last().query)

        signIn("Auditor / Consultant", "leaves.view")
        val ro = launch<LeavesAdminActivity>()
        // View-only users get no action row on leave rows.
        assertEquals(View.GONE, ro.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.action_row).visibility)
    }

    @Test fun leaveBalancesOfAnEmployee() {
        signIn("HR Head", "leaves.view")
        val server = serve("""{"GET /api/admin/leave-balances/12": {"success":true,"data":{
            "employee":{"id":12,"employee_code":"E012","employee_name":"Anil P"},"year":2024,
            "types":[{"id":1,"leave_code":"CL","leave_name":"Casual","annual_quota":12},
                     {"id":2,"leave_code":"SL","leave_name":"Sick","annual_quota":6}],
            "used":{"1":3.5,"2":7},
            "applications":[{"id":9,"employee_id":12,"leave_type_id":2,"leave_code":"SL","from_date":"2024-05-01",
                             "to_date":"2024-05-07","total_days":7,"reason":"Fever","status":"approved"}]}}}""")
        val a = launch<LeaveBalancesActivity>(viaHub(R.id.row_leave_balances))
        a.findViewById<Button>(R.id.btn_go).performClick()
        // With no employee id, a toast appears and nothing is sent.
        assertEquals("Enter employee ID", lastToast())
        assertTrue(server.requests.isEmpty())

        a.findViewById<EditText>(R.id.et_emp_id).setText("12"); a.findViewById<EditText>(R.id.et_year).setText("2024")
        a.findViewById<Button>(R.id.btn_go).performClick(); settle()
        // single also fails if any other request was made.
        assertEquals("/api/admin/leave-balances/12" to "year=2024", server.requests.single().let { it.path to it.query })
        val shown = all(a.findViewById(R.id.container)).filterIsInstance<TextView>().map { it.text.toString() }
        // Balance is the quota minus used: 12 − 3.5 = 8.5 and 6 − 7 = −1, a negative balance shown
        // as is. The used map is keyed by type id as a string. Application dates stay in
        // yyyy-MM-dd here, and total_days 7 is shown as 7.0 d.
        assertEquals(listOf("E012 · Anil P · FY 2024", "Balances",
            "CL · Casual", "Allocated 12 · Used 3.5 · Balance 8.5",
            "SL · Sick", "Allocated 6 · Used 7 · Balance -1",
            "This Year's Applications (1)", "SL · 2024-05-01 → 2024-05-07 · 7.0 d", "APPROVED · Fever"), shown)
    }
}
