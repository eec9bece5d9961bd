/*
 * Walks the HR letters flow under Robolectric, from the HR operations hub to an employee picker
 * with search, then into that employee's issued letters, and on to an issue form built from the
 * letter type the server describes. Each screen is launched with the intent the previous one
 * started, so the test checks both what each hand-off carries and what each screen shows. It also
 * checks that form validation blocks the request, that a refused issue keeps the form open, what
 * the successful request body holds, and that without add rights the issue button is absent.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import com.talsalor.app.utils.Dates
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LettersTest {

    /**
     * Lists a view and all its descendants depth-first, each parent first, so a whole window can
     * be searched.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    @Test fun pickEmployeeSeeLettersAndIssueOne() {
        signIn("HR Head", "hr_letters.view", "hr_letters.add")
        val server = serve("""{
          "GET /api/employees": {"success":true,"data":{"items":[{"id":12,"employee_code":"E012","employee_name":"Anil P",
              "designation_name":"Clerk","department_name":"Accounts","status":"active"}]}},
          "GET /api/employees/12/letters": {"success":true,"data":{
              "employee":{"id":12,"employee_code":"E012","employee_name":"Anil P","status":"active","date_of_joining":"2020-04-01","designation_name":"Clerk"},
              "letters":[{"id":4,"letter_type":"experience","reference_no":"HR/EXP/4","letter_date":"2025-01-31","issuer_name":"Asha Rao"}]}},
          "GET /api/letters/types": {"success":true,"data":{"types":[{"type":"experience","label":"Experience letter",
              "subject":"Experience Certificate","fields":[{"name":"notice_period","type":"int","required":true},
              {"name":"last_day","type":"date","required":false}]}]}},
          "POST /api/employees/12/letters/generate": {"success":true,"data":{"id":5,"reference_no":"HR/EXP/5"}}}""")
        val hub = launch<HrOpsPickerActivity>()
        hub.findViewById<LinearLayout>(R.id.row_letters).performClick()
        val picker = launch<LetterEmployeePickerActivity>(startedFrom(hub)!!)
        val rv = picker.findViewById<RecyclerView>(R.id.rv)
        // Each picker row shows code and name, then designation and department, then the status in
        // upper case.
        assertEquals(listOf("E012 · Anil P", "Clerk · Accounts", "ACTIVE"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_badge).map { rv.rowAt(0).findViewById<TextView>(it).text.toString() })
        picker.findViewById<EditText>(R.id.et_search).setText("anil"); settle()
        // Typing in the search box refetches employees with the typed text as the q parameter once
        // pending work settles.
        assertTrue(server.requests.last().query!!.contains("q=anil"))
        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()

        val letters = launch<LettersActivity>(startedFrom(picker)!!)
        val texts = all(letters.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy, so 2020-04-01 reads Joined
        // 01/04/2020.
        assertTrue(texts.toString(), texts.containsAll(listOf("E012 · Anil P · Clerk  ·  ACTIVE", "Joined 01/04/2020",
            "Issued (1)", "HR/EXP/4  ·  31/01/2025")))
        (all(letters.window.decorView).single { it is TextView && it.text.startsWith("HR/EXP/4") }.parent as View).performClick()
        val web = startedFrom(letters)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        // Tapping an issued letter opens its print page through a view intent.
        assertTrue(web.dataString!!.endsWith("/letters/4/print"))
        all(letters.window.decorView).filterIsInstance<Button>().single { it.text == "Issue New Letter" }.performClick()

        val issue = launch<LetterIssueActivity>(startedFrom(letters)!!)
        val root = issue.window.decorView
        assertEquals("Experience letter", all(root).filterIsInstance<Spinner>().single().selectedItem)
        val edits = all(root).filterIsInstance<EditText>()
        // There are four inputs: the letter date, the subject with the type's default subject as
        // its hint, the required integer notice_period with no hint, and the date field last_day.
        assertEquals(listOf("DD/MM/YYYY", "Experience Certificate", "", "DD/MM/YYYY"), edits.map { it.hint?.toString().orEmpty() })
        val submit = all(root).filterIsInstance<Button>().single { it.text == "Issue Letter" }
        submit.performClick(); settle()
        // The required-field message uses the field name with its underscore shown as a space.
        assertEquals("notice period is required for this letter type.", lastToast())
        assertTrue(server.requests.none { it.method == "POST" })
        edits[2].setText("30")
        // A refusal keeps the form open; the button is off while a letter is being issued.
        server.load("""{"POST /api/employees/12/letters/generate":{"success":false,"message":"Last day needed"}}""")
        submit.performClick()
        // This is checked before settle: the button stays disabled while the request is in flight.
        assertFalse(submit.isEnabled)
        settle()
        assertEquals("Last day needed", lastToast())
        assertFalse(issue.isFinishing)
        server.load("""{"POST /api/employees/12/letters/generate":{"success":true,"data":{"id":5,"reference_no":"HR/EXP/5"}}}""")
        submit.performClick(); settle()
        // There are two posts in all: the refused one and the successful one.
        assertEquals(2, server.requests.count { it.method == "POST" })
        val post = server.requests.last { it.method == "POST" }
        assertEquals("/api/employees/12/letters/generate", post.path)
        // The letter date defaults to today in yyyy-MM-dd, and the notice period is sent as the
        // string 30.
        listOf("\"letter_type\":\"experience\"", "\"letter_date\":\"${Dates.toYyyyMmDd(Date())}\"", "\"notice_period\":\"30\"")
            .forEach { assertTrue(post.body, post.body.contains(it)) }
        // Blank fields are left out of the body: the subject, which only showed its hint, and the
        // optional last_day.
        assertFalse(post.body, post.body.contains("subject") || post.body.contains("last_day"))
        assertEquals("Issued (HR/EXP/5)", lastToast())
        assertTrue(issue.isFinishing)

        // Without add rights there is no issue button.
        signIn("Auditor / Consultant", "hr_letters.view")
        // A read-only user opens the letters screen directly by employee_id.
        val ro = launch<LettersActivity> { putExtra("employee_id", 12) }
        assertTrue(all(ro.window.decorView).none { it is Button && it.text == "Issue New Letter" })
    }
}
