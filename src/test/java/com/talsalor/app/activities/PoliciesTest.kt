/*
 * Tests the policy list, its per-row action menu, the acknowledgements screen and the create/edit
 * form under Robolectric with a stub server, signing in with a chosen permission set in each test.
 * The view helpers collect views by class in layout order, so form fields are addressed by index.
 * save clicks the first Button that is not a CheckBox, because CheckBox is itself a Button
 * subclass. pick chooses a menu entry by its label, so these tests do not depend on menu order.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoliciesTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Depth-first and parent-first. Each match is cast to c, so the caller gets a typed list.
     */
    private fun <T> View.all(c: Class<T>): List<T> = (if (c.isInstance(this)) listOf(c.cast(this)) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(c) } } ?: emptyList())
    private fun edits(v: View) = v.all(EditText::class.java)
    private fun save(v: View) = v.all(Button::class.java).first { it !is CheckBox }.performClick()
    /** Picks item [label] of the action list dialog. */
    private fun pick(label: String) {
        val lv = latestDialog().listView
        val i = (0 until lv.adapter.count).first { lv.adapter.getItem(it) == label }
        // Builds the item's view from the adapter, so the click receives a real view and not null.
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
    }
    /**
     * The second policy has only id, title and status, so that row is built with most fields
     * missing.
     */
    private val list = """{"success":true,"data":{"policies":[
        {"id":5,"title":"Leave policy","category":"Leave","effective_from":"2024-04-01","target_rows":3,"ack_count":12,"status":"draft"},
        {"id":6,"title":"POSH policy","status":"pending_approval"}]}}"""

    @Test fun listActionsAndAcknowledgements() {
        // Signing in without policies.add is why the New button is checked as hidden below.
        signIn("HR Head", "policies.view", "policies.delete")
        val s = serve("""{"GET /api/policies": $list,
          "POST /api/policies/5/submit": {"success":true,"message":"Submitted"},
          "GET /api/policies/5/acknowledgements": {"success":true,"data":{
            "acknowledged":[{"id":1,"policy_id":5,"employee_id":8,"employee_code":"E8","employee_name":"Ravi",
              "designation_name":"Dev","department_name":"IT","acknowledged_at":"2024-04-03 10:00:00"}],
            "pending":[{"id":9,"employee_code":"E9","employee_name":"Mira"}]}}}""")
        val act = launch<PoliciesActivity>().also { settle() }
        assertEquals(View.GONE, act.findViewById<Button>(R.id.btn_new).visibility)
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        val row = rv.rowAt(0)
        // The subtitle joins category, effective date, target count and ack count: 3 target(s) and
        // 12 ack. The status draft shows as DRAFT.
        assertEquals("Leave · effective 2024-04-01 · 3 target(s) · 12 ack", row.text(R.id.tv_subtitle))
        assertEquals("DRAFT", row.text(R.id.tv_badge))

        row.findViewById<View>(R.id.row_body).performClick()
        // The draft row offers "Submit for approval", and the toast repeats the server's message.
        pick("Submit for approval"); settle()
        assertEquals("Submitted", lastToast())

        rv.rowAt(1).findViewById<View>(R.id.row_body).performClick()
        // Reject asks for notes and posts them as the only key, approval_notes.
        pick("Reject")
        latestDialog().apply { edits(window!!.decorView)[0].setText("Needs legal review") }.tap(AlertDialog.BUTTON_POSITIVE)
        settle()
        assertEquals("""{"approval_notes":"Needs legal review"}""", s.requests.last { it.method == "POST" }.body)

        rv.rowAt(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE); settle()

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        pick("Acknowledgements")
        val acks = launch<PolicyAcksActivity>(startedFrom(act)!!).also { settle() }
        assertEquals("Acknowledged: 1 · Pending: 1", acks.window.decorView.text(R.id.tv_counts))
        val arv = acks.findViewById<RecyclerView>(R.id.rv)
        // An acknowledged row shows designation and department, then the acknowledged_at timestamp
        // as a dd/MM/yyyy date on a new line.
        assertEquals("Dev · IT\non 03/04/2024", arv.rowAt(0).text(R.id.tv_subtitle))
        // Pending employees follow the acknowledged ones. Each is titled by code and name, with a
        // PENDING badge.
        assertEquals("E9 · Mira" to "PENDING", arv.rowAt(1).let { it.text(R.id.tv_title) to it.text(R.id.tv_badge) })
    }

    @Test fun formCreatesThenEditsAPolicy() {
        signIn("HR Head", "policies.view", "policies.add")
        val s = serve("""{"GET /api/policies": $list,
          "GET /api/policies/7": {"success":true,"data":{"policy":{"id":7,"title":"Travel","effective_from":"2024-04-01",
            "requires_acknowledgement":1,"status":"published"},"targets":{"scope_type":"all"}}}}""")
        val list = launch<PoliciesActivity>().also { settle() }
        list.findViewById<Button>(R.id.btn_new).performClick()
        val form = launch<PolicyFormActivity>(startedFrom(list)!!)
        val f = edits(form.window.decorView)
        save(form.window.decorView); settle()
        assertEquals("Title required", lastToast())
        assertTrue(s.requests.none { it.method == "POST" })

        // Field 6 takes the scope type and field 7 a comma list. Entries that are not numbers are
        // dropped and spaces ignored, so "1, x,3" posts [1,3].
        f[0].setText("Code of conduct"); f[6].setText("specific"); f[7].setText("1, x,3")
        save(form.window.decorView); settle()
        // An unticked acknowledgement box sends 0, status defaults to draft, and designation_ids
        // goes as an empty array.
        assertEquals("""{"title":"Code of conduct","requires_acknowledgement":0,"status":"draft","scope_type":"specific",""" +
            """"department_ids":[1,3],"designation_ids":[]}""", s.requests.last().body)
        assertTrue(form.isFinishing)

        // The id extra 7 puts the form in edit mode, and the form loads GET /api/policies/7.
        val edit = launch<PolicyFormActivity> { putExtra("id", 7) }.also { settle() }
        val e = edits(edit.window.decorView)
        // Field 4 shows the yyyy-MM-dd date as dd/MM/yyyy, and saving turns it back into
        // yyyy-MM-dd.
        assertEquals("Travel" to "01/04/2024", e[0].text.toString() to e[4].text.toString())
        save(edit.window.decorView)
        settle()
        assertTrue(s.requests.last().body.contains(""""effective_from":"2024-04-01","requires_acknowledgement":1,"status":"published","scope_type":"all"}"""))
    }
}
