/*
 * Tests the employee side of POSH complaints: the list of one's own cases, the read-only detail of
 * a case, and the filing form with its checks. Each test signs in with or without an employee id,
 * serves canned JSON and reads view text. Server dates are shown as dd/MM/yyyy, and dates typed or
 * picked in the form are sent as yyyy-MM-dd.
 */
package com.talsalor.app.activities

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PoshTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun myCasesOpenTheirReadOnlyDetail() {
        signIn("Employee", employeeId = 8)
        val s = serve("""{"GET /api/posh/complaints/mine": {"success":true,"data":{"items":[
            {"id":4,"case_number":"POSH-2024-004","status":"under_inquiry","filed_at":"2024-05-02 10:00:00","committee_name":"Pune ICC"},
            {"id":5}]}},
          "GET /api/posh/complaints/4": {"success":true,"data":{"id":4,"case_number":"POSH-2024-004","status":"closed",
            "filed_at":"2024-05-02 10:00:00","incident_date":"2024-04-28","incident_place":"Canteen",
            "narrative":"What happened there","outcome":"Warning issued","closed_on":"2024-06-10",
            "committee_name":"Pune ICC","branch_name":"Pune"}}}""")
        val list = launch<PoshComplaintsActivity>().also { settle() }
        assertEquals(View.VISIBLE, list.findViewById<Button>(R.id.btn_new).visibility)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // The subtitle joins the committee name and the filed date. The second item has only an
        // id, so its title falls back to "Case #5".
        assertEquals("ICC: Pune ICC · filed 02/05/2024", rv.rowAt(0).text(R.id.tv_subtitle))
        assertEquals("Case #5", rv.rowAt(1).text(R.id.tv_title))

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        val d = launch<PoshComplaintDetailActivity>(startedFrom(list)!!).also { settle() }
        val root = d.window.decorView
        // The detail is loaded separately by id, so its status (closed) comes from that response
        // and not from the list.
        assertEquals("POSH-2024-004" to "CLOSED", root.text(R.id.tv_title) to root.text(R.id.tv_status_badge))
        assertEquals("ICC: Pune ICC · Pune · filed 02/05/2024", root.text(R.id.tv_meta))
        assertEquals("Incident on 28/04/2024 at Canteen", root.text(R.id.tv_dates))
        assertEquals("What happened there", root.text(R.id.tv_narrative))
        // Outcome and closing date are shown on separate lines.
        assertEquals("Outcome: Warning issued\nClosed on 10/06/2024", root.text(R.id.tv_details))
    }

    @Test fun noNewCaseWithoutAnEmployeeRecord() {
        // An employee id of 0 is what hides the New button here. The empty items list shows
        // tv_empty.
        signIn("HR Head", employeeId = 0)
        val s = serve("""{"GET /api/posh/complaints/mine": {"success":true,"data":{"items":[]}}}""")
        val list = launch<PoshComplaintsActivity>().also { settle() }
        assertEquals(View.GONE, list.findViewById<Button>(R.id.btn_new).visibility)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test fun filingNeedsDateRespondentAndA30CharNarrative() {
        signIn("Employee", employeeId = 8)
        val s = serve("""{"POST /api/posh/complaints": {"success":true,"data":{"id":6,"case_number":"POSH-2024-006"}}}""")
        val f = launch<PoshComplaintFormActivity>()
        f.findViewById<EditText>(R.id.et_incident_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 3, 28); getButton(DatePickerDialog.BUTTON_POSITIVE).performClick() }; settle()
        // DatePicker months are zero-based, so month argument 3 appears as 04 in the field.
        assertEquals("28/04/2024", f.findViewById<EditText>(R.id.et_incident_date).text.toString())
        f.findViewById<EditText>(R.id.et_respondent_name).setText("Mr X")
        f.findViewById<EditText>(R.id.et_narrative).setText("Too short")
        // A narrative under 30 characters is refused before any request is sent.
        f.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("Describe the incident in at least 30 characters", lastToast())
        assertTrue(s.requests.isEmpty())

        // This narrative is 38 characters, enough to pass the 30-character minimum.
        f.findViewById<EditText>(R.id.et_narrative).setText("Repeated comments at the canteen queue")
        f.findViewById<Button>(R.id.btn_submit).performClick(); settle()
        // The respondent's name is sent as respondent_external_name, and the date in yyyy-MM-dd.
        assertEquals("""{"incident_date":"2024-04-28","narrative":"Repeated comments at the canteen queue",""" +
            """"respondent_external_name":"Mr X"}""", s.requests.last().body)
        // The success toast quotes case_number from the response, and the form then finishes.
        assertEquals("Complaint filed — case POSH-2024-006. The ICC will contact you.", lastToast())
        assertTrue(f.isFinishing)
    }
}
