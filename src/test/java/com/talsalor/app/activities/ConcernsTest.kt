/*
 * Robolectric tests drive the concerns list, the new-concern form and the concern thread through
 * their UI. Each test signs in with a role, loads canned JSON answers keyed by method and path
 * into a stub server, launches a screen and calls settle() after actions that reach the server. It
 * then checks rendered text, visibility, recorded requests and started intents. Request bodies are
 * compared as exact JSON strings, so key order and value types in the sent payload are part of
 * what is checked.
 */
package com.talsalor.app.activities

import android.view.View
import android.widget.Button
import android.widget.CheckBox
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
class ConcernsTest {

    /**
     * Returns the TextView's text as a String so it compares equal to string literals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun listFiltersByStatusAndOpensThreadAndForm() {
        signIn("Employee", employeeId = 8)
        // The total is 250 but only one item comes back, so the counts check below shows the label
        // follows the server's total, not the row count.
        val s = serve("""{"GET /api/concerns": {"success":true,"data":{"total":250,"items":[{"id":3,"subject":"Late salary",
          "category":"payroll","priority":"high","status":"in_progress","raised_by_name":"Ravi","reply_count":2,"created_at":null}]}}}""")
        val act = launch<ConcernsActivity>().also { settle() }
        val row = act.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        assertEquals("#3 · Late salary", row.text(R.id.tv_title))
        assertEquals("payroll · priority high · by Ravi · 2 replies", row.text(R.id.tv_subtitle))
        // The status in_progress is expected upper-cased, with its underscore turned into a space.
        assertEquals("IN PROGRESS", row.text(R.id.tv_badge))
        assertEquals("250 total", act.window.decorView.text(R.id.tv_counts))

        // Changing the filter must send a fresh request; only its per_page=100 parameter is
        // checked, and !! fails the test if that request had no query string.
        act.findViewById<Spinner>(R.id.sp_filter).setSelection(1); settle()
        assertTrue(s.requests.last().query!!.contains("per_page=100"))

        row.findViewById<View>(R.id.row_body).performClick()
        // The class name and the id extra are paired in one assertion; getIntExtra returns its 0
        // default if the extra is absent, which would not match 3.
        startedFrom(act)!!.let { assertEquals(ConcernDetailActivity::class.java.name to 3, it.component!!.className to it.getIntExtra("id", 0)) }
        act.findViewById<Button>(R.id.btn_new).performClick()
        assertEquals(ConcernFormActivity::class.java.name, startedFrom(act)!!.component!!.className)
    }

    @Test fun formNeedsSubjectAndOffersAnonymityOnlyForSensitiveCategories() {
        signIn("Employee", employeeId = 8)
        val s = serve()
        val form = launch<ConcernFormActivity>()
        val anon = form.findViewById<CheckBox>(R.id.cb_anonymous)
        assertEquals(View.GONE, anon.visibility)
        form.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("Subject is required", lastToast())
        // A blank subject is rejected locally: a toast appears and the stub records no request at
        // all.
        assertTrue(s.requests.isEmpty())

        // Choosing this category must show the routing hint and let the anonymity checkbox be
        // used, which is ticked next.
        form.findViewById<Spinner>(R.id.sp_category).setSelection(4); settle()  // Harassment
        assertEquals("Will be routed to: Compliance Officer", form.window.decorView.text(R.id.tv_target_hint))
        anon.isChecked = true
        form.findViewById<EditText>(R.id.et_subject).setText("Remarks in meetings")
        form.findViewById<EditText>(R.id.et_body).setText("Repeated remarks")
        form.findViewById<Button>(R.id.btn_submit).performClick(); settle()
        // Priority is never set in the test, so medium is the form's default; the ticked checkbox
        // is sent as the integer 1, not a boolean.
        assertEquals("""{"category":"harassment","subject":"Remarks in meetings","body":"Repeated remarks",""" +
            """"priority":"medium","is_anonymous":1}""", s.requests.last().body)
        assertTrue(form.isFinishing)
    }

    @Test fun threadRepliesAndActsPerItsFlags() {
        signIn("HR Head", "concerns.view")
        // The can block carries the per-user flags the thread screen acts on; reply, see_internal,
        // escalate and resolve are all true here.
        val s = serve("""{"GET /api/concerns/3": {"success":true,"data":{
          "concern":{"id":3,"subject":"Late salary","category":"payroll","target_role":"hr_head","raised_by_name":"Ravi",
            "created_at":"2024-05-02 10:00","body":"Not paid yet","priority":"high","status":"open"},
          "replies":[{"id":1,"concern_id":3,"user_id":4,"body":"Checking","is_internal":1,"created_at":"2024-05-02 11:00",
            "user_name":null,"user_role":"HR Head"}],
          "can":{"reply":true,"see_internal":true,"escalate":true,"resolve":true}}}}""")
        val d = launch<ConcernDetailActivity> { putExtra("id", 3) }.also { settle() }
        val root = d.window.decorView
        // target_role hr_head is shown after an arrow with its underscore replaced; created_at is
        // shown as received.
        assertEquals("payroll · → hr head · by Ravi · 2024-05-02 10:00", root.text(R.id.tv_meta))
        assertEquals("OPEN" to "HIGH", root.text(R.id.tv_status_badge) to root.text(R.id.tv_priority_badge))
        // user_name is null, so the reply header falls back to User # plus user_id, and
        // is_internal 1 appends the internal marker.
        assertEquals("User #4 · HR Head · 2024-05-02 11:00 · [internal]",
            d.findViewById<RecyclerView>(R.id.rv_replies).rowAt(0).text(R.id.tv_reply_meta))
        // Only escalate is expected to be visible; the can block has no flags for assign or
        // withdraw, and those buttons stay hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.btn_escalate, R.id.btn_assign, R.id.btn_withdraw)
            .map { root.findViewById<View>(it).visibility })

        // An empty reply is refused with a toast before any POST is made.
        d.findViewById<Button>(R.id.btn_send).performClick()
        assertEquals("Reply cannot be empty", lastToast())
        d.findViewById<EditText>(R.id.et_reply).setText("Escalating to payroll")
        d.findViewById<CheckBox>(R.id.cb_internal).isChecked = true
        d.findViewById<Button>(R.id.btn_send).performClick(); settle()
        // Filtering with last on POST skips any GET reloads that follow the send.
        assertEquals("""{"body":"Escalating to payroll","is_internal":1}""", s.requests.last { it.method == "POST" }.body)

        d.findViewById<Button>(R.id.btn_escalate).performClick()
        // Escalate asks for confirmation; only the positive button sends the action body.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE); settle()
        assertEquals("""{"action":"escalate"}""", s.requests.last { it.method == "POST" }.body)
    }
}
