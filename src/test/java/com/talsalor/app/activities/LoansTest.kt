/*
 * Exercises the loans screen under Robolectric: an employee ID is looked up, the employee's loans
 * and recent repayments are drawn as cards, and a new-loan dialog, an edit dialog on a card and a
 * delete confirmation each post to their own endpoint. The dialog helpers search only the most
 * recently shown dialog, so each must be used while its dialog is the latest one. The closing part
 * signs in with view rights only and checks that the new button is hidden and the cards carry no
 * buttons.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoansTest {

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * Finds the one input with this hint in the most recently shown dialog; single fails if there
     * is none or more than one.
     */
    private fun field(hint: String) = all(latestDialog().window!!.decorView).filterIsInstance<EditText>().single { it.hint == hint }
    /**
     * Uses first rather than single, because every card can carry its own Edit and Delete buttons.
     */
    private fun button(root: View, text: String) = all(root).filterIsInstance<Button>().first { it.text == text }

    @Test fun employeeLoansCreateEditAndDelete() {
        signIn("HR Head", "payroll.view", "payroll.add", "payroll.edit", "payroll.delete")
        val server = serve("""{"GET /api/loans/employee/12": {"success":true,"data":{
            "employee":{"id":12,"employee_code":"E012","employee_name":"Anil P"},
            "loans":[{"id":3,"employee_id":12,"loan_type":"festival","principal":20000,"monthly_emi":2000,"balance":14000,
                      "started_on":"2025-01-05","status":"active","notes":"Diwali"}],
            "repayments":[{"id":1,"loan_id":3,"amount":2000,"repaid_on":"2025-02-28"}]}}}""")
        val a = launch<LoansActivity>()
        val root = a.window.decorView

        a.findViewById<Button>(R.id.btn_go).performClick()
        assertEquals("Enter employee ID", lastToast())
        // A blank ID stops with a toast before any request goes out.
        assertTrue(server.requests.isEmpty())

        a.findViewById<EditText>(R.id.et_emp_id).setText("12")
        a.findViewById<Button>(R.id.btn_go).performClick(); settle()
        assertEquals("E012 · Anil P", a.findViewById<TextView>(R.id.tv_emp).text.toString())
        // Buttons are TextViews too, so they are filtered out to keep only the card text.
        val shown = all(a.findViewById(R.id.container)).filterIsInstance<TextView>().filter { it !is Button }.map { it.text.toString() }
        // Loan amounts show without grouping, and the repayment date 2025-02-28 shows as
        // 28/02/2025.
        assertEquals(listOf("festival · ACTIVE", "Principal ₹20000 · EMI ₹2000 · Balance ₹14000", "Diwali",
            "Recent repayments", "• 28/02/2025 · ₹2000"), shown)

        // New: both amounts must be above 0.
        a.findViewById<Button>(R.id.btn_new).performClick()
        // An EMI of 0 breaks the rule that both amounts must exceed 0, so this first attempt makes
        // no POST.
        field("Principal").setText("50000"); field("Monthly EMI").setText("0")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Principal and EMI must be > 0", lastToast())
        a.findViewById<Button>(R.id.btn_new).performClick()
        field("Principal").setText("50000"); field("Monthly EMI").setText("5000")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val create = server.requests.single { it.method == "POST" }
        assertEquals("/api/loans/employee/12/store", create.path)
        // The loan type and status, which the test never touched, go out as general and active.
        listOf("\"loan_type\":\"general\"", "\"principal\":50000.0", "\"monthly_emi\":5000.0", "\"status\":\"active\"")
            .forEach { assertTrue(create.body, create.body.contains(it)) }
        // A new loan sends no balance.
        assertTrue(create.body, !create.body.contains("balance"))

        button(root, "Edit").performClick()
        // The edit dialog starts from the loan's own values, so type, start date and notes come
        // back unchanged next to the new balance.
        field("Balance (optional override)").setText("12000")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val update = server.requests.last { it.method == "POST" }
        assertEquals("/api/loans/3/update", update.path)
        listOf("\"loan_type\":\"festival\"", "\"started_on\":\"2025-01-05\"", "\"notes\":\"Diwali\"", "\"balance\":12000.0")
            .forEach { assertTrue(update.body, update.body.contains(it)) }

        button(root, "Delete").performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/loans/3/delete", server.requests.last { it.method == "POST" }.path)
        // After the delete the screen refetches, so a GET is the last request.
        assertEquals("GET", server.requests.last().method)

        // Without edit/delete rights the cards have no buttons; without add, no New.
        signIn("Auditor / Consultant", "payroll.view")
        val ro = launch<LoansActivity>()
        ro.findViewById<EditText>(R.id.et_emp_id).setText("12")
        ro.findViewById<Button>(R.id.btn_go).performClick(); settle()
        assertEquals(View.GONE, ro.findViewById<Button>(R.id.btn_new).visibility)
        assertTrue(all(ro.findViewById(R.id.container)).none { it is Button })
    }
}
