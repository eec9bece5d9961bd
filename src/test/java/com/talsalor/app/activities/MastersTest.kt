/*
 * Robolectric tests of the master-data screens: the picker that shows masters by permission, the
 * shared list with search, edit and delete, and the create and edit forms of each entity. Each
 * test signs in with a role and permission strings and hands serve a JSON map from "METHOD path"
 * to a reply. It then launches a screen and checks its views, the toasts, the intents it started
 * and the requests the server recorded. A started intent is only recorded here, not run, so a form
 * reached from a list is built from that intent by open. The view helpers at the top all follow a
 * click with settle() before the next assertion.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MastersTest {

    /**
     * Only sets the text; unlike tap it does not call settle(), so the tests call settle()
     * themselves where a change must be acted on, as after the search text.
     */
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); settle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Builds the list envelope the list screen reads: the given item objects joined into one items
     * array, with total equal to their count and a single page. For example, page(a, b) gives
     * total 2 and total_pages 1.
     */
    private fun page(vararg items: String) =
        """{"success":true,"data":{"items":[${items.joinToString(",")}],"page":1,"per_page":50,"total":${items.size},"total_pages":1}}"""

    /**
     * Looks up the activity class named in the intent's component and runs it through setup() with
     * that same intent, so its extras (entity, id) reach onCreate; the cast is unchecked because
     * Class.forName returns Class<*>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(i: Intent): Activity = Robolectric.buildActivity(
        Class.forName(i.component!!.className) as Class<Activity>, i).setup().get().also { settle() }

    /** The form that the list of [entity] opens with +New. */
    private fun newForm(entity: String): Intent {
        // The list is launched for the given entity and +New tapped; the intent it records is the
        // form to test.
        val list = launch<MasterListActivity> { putExtra("entity", entity) }
        list.tap(R.id.btn_new)
        // An id extra of 0 is what marks the form as a new record rather than an edit; the
        // assertion fails if +New passes any other id or none (default -1).
        return startedFrom(list)!!.also { assertEquals(0, it.getIntExtra("id", -1)) }
    }

    @Test fun pickerShowsPermittedMastersAndOpensThem() {
        // Only branches and grades are viewable, so the picker must hide the rows of masters
        // without a view permission, checked here on sites and benefits.
        signIn("HR Head", "branches.view", "grades.view")
        serve()
        val p = launch<MasterPickerActivity>()
        assertEquals(View.GONE, p.findViewById<View>(R.id.row_sites).visibility)
        assertEquals(View.GONE, p.findViewById<View>(R.id.row_benefits).visibility)

        p.tap(R.id.row_branches)
        val list = startedFrom(p)!!
        assertEquals(MasterListActivity::class.java.name, list.component!!.className)
        assertEquals("BRANCHES", list.getStringExtra("entity"))

        p.tap(R.id.row_grades)
        // Grades are not a native list: the row opens a browser intent. The URL is the API base
        // with its trailing "api/" removed plus "grades", so a base ending in "/api/" gives
        // ".../grades".
        val web = startedFrom(p)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Server.stub.baseUrl.removeSuffix("api/") + "grades", web.dataString)
    }

    @Test fun listShowsSearchesOpensFormsAndDeletes() {
        signIn("HR Head", "branches.view", "branches.add", "branches.edit", "branches.delete")
        // One page holding branch 3, plus the reply to its delete; the four branches permissions
        // make both the row actions and +New available.
        val s = serve("""{"GET /api/branches":${page("""{"id":3,"branch_name":"Pune HQ","branch_code":"PNQ","city":"Pune","status":"active"}""")},
            "POST /api/branches/3/delete":{"success":true,"message":"Branch deleted"}}""")
        val l = launch<MasterListActivity> { putExtra("entity", "BRANCHES") }
        val row = l.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        assertEquals("Branches", l.text(R.id.tv_title))
        assertEquals("Pune HQ", row.findViewById<TextView>(R.id.tv_title).text)
        // The subtitle joins branch_code and city with " · ", and the badge shows status in upper
        // case.
        assertEquals("PNQ · Pune", row.findViewById<TextView>(R.id.tv_subtitle).text)
        assertEquals("ACTIVE", row.findViewById<TextView>(R.id.tv_badge).text)

        // Padded query text must be trimmed before it is sent, so the request carries q=Pune and
        // not the spaces.
        l.type(R.id.et_search, " Pune "); settle()
        assertTrue(s.requests.last().query!!.contains("q=Pune"))

        // Tapping the row body of an editable entity starts the branch form with the row's id,
        // here 3.
        row.findViewById<View>(R.id.row_body).performClick()
        val edit = startedFrom(l)!!
        assertEquals(BranchFormActivity::class.java.name, edit.component!!.className)
        assertEquals(3, edit.getIntExtra("id", 0))

        row.findViewById<View>(R.id.btn_delete).performClick()
        // Delete asks first; only the positive button sends the POST to /api/branches/{id}/delete,
        // and the server's message becomes the toast.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(s.requests.any { it.method == "POST" && it.path == "/api/branches/3/delete" })
        assertEquals("Branch deleted", lastToast())

        // A slow answer to an earlier query doesn't replace the rows of the latest one.
        s.race("""{"GET /api/branches":${page("""{"id":4,"branch_name":"Pimpri"}""").replaceFirst("{", "{\"_delay\":2000,")}}""",
            { l.type(R.id.et_search, "P") },
            """{"GET /api/branches":${page("""{"id":3,"branch_name":"Pune HQ"}""")}}""",
            { l.type(R.id.et_search, "Pu") })
        // The "P" reply is held back by its _delay of 2000, so it answers after the "Pu" reply;
        // the first row must still be the branch from the latest query.
        assertEquals("Pune HQ", l.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<TextView>(R.id.tv_title).text)
    }

    @Test fun viewOnlyUserSeesThisYearsHolidaysWithoutActions() {
        // Holidays can only be viewed, so neither +New nor the row's delete button may show and a
        // row tap must start nothing.
        signIn("Auditor / Consultant", "holidays.view")
        val s = serve("""{"GET /api/holidays":${page("""{"id":1,"holiday_name":"Holi","holiday_date":"2025-03-14","is_optional":1}""")}}""")
        val l = launch<MasterListActivity> { putExtra("entity", "HOLIDAYS") }
        val row = l.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        // The holiday list is filtered to the current calendar year, taken from the device clock
        // when the screen loads.
        assertTrue(s.requests.last().query!!.contains("year=${Calendar.getInstance().get(Calendar.YEAR)}"))
        // is_optional of 1 is shown as the badge "OPT".
        assertEquals("OPT", row.findViewById<TextView>(R.id.tv_badge).text)
        assertEquals(View.GONE, l.findViewById<View>(R.id.btn_new).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btn_delete).visibility)
        row.findViewById<View>(R.id.row_body).performClick()
        assertNull(startedFrom(l))
    }

    /** Each form: Save with its required field empty sends nothing and says why; filled, it creates. */
    @Test fun newFormsCheckRequiredFieldsThenCreate() {
        // Grants "<module>.add" for every MasterEntity, so each form in the cases below may
        // create.
        signIn("HR Head", *MasterEntity.values().map { "${it.module}.add" }.toTypedArray())
        // One case per entity: the toast expected when the required field is empty, the store
        // path, the JSON fragments the body must contain once filled, and how to fill the form.
        class Case(val entity: String, val missing: String, val path: String, val body: List<String>,
                   val fill: Activity.() -> Unit)
        val cases = listOf(
            Case("DEPARTMENTS", "Name is required", "departments/store",
                listOf("\"department_name\":\"Stores\"", "\"status\":\"active\"")) { type(R.id.et_name, " Stores ") },
            Case("BRANCHES", "Branch name is required", "branches/store",
                listOf("\"branch_name\":\"Nashik\"", "\"geo_fence_radius\":100")) { type(R.id.et_name, "Nashik") },
            Case("SITES", "Site name is required", "sites/store",
                listOf("\"site_name\":\"Gate 2\"", "\"start_date\":\"2025-04-01\"")) {
                // Dates are typed as dd/MM/yyyy and must be sent as yyyy-MM-dd, so 01/04/2025
                // becomes "2025-04-01".
                type(R.id.et_name, "Gate 2"); type(R.id.et_start, "01/04/2025") },
            Case("SHIFTS", "Name, start and end time are required", "shifts/store",
                listOf("\"shift_type\":\"night\"", "\"start_time\":\"22:00\"", "\"grace_period_min\":15")) {
                type(R.id.et_name, "Night"); type(R.id.et_start, "22:00"); type(R.id.et_end, "06:00")
                // Selecting position 3 must send shift_type "night"; with grace_period_min 15 in
                // the body, defaults for untouched fields are checked too.
                findViewById<Spinner>(R.id.sp_type).setSelection(3) },
            Case("HOLIDAYS", "Name and date are required", "holidays/store",
                listOf("\"holiday_date\":\"2026-01-26\"", "\"recurring\":1")) {
                type(R.id.et_name, "Republic Day"); type(R.id.et_date, "26/01/2026") },
            Case("LEAVE_TYPES", "Code and Name are required", "leave-types/store",
                listOf("\"leave_code\":\"CL\"", "\"annual_quota\":0")) { type(R.id.et_code, "cl"); type(R.id.et_name, "Casual") },
            Case("CONTRACTORS", "Contractor name is required", "contractors/store",
                listOf("\"contractor_name\":\"Apex\"", "\"compliance_status\":\"compliant\"")) { type(R.id.et_name, "Apex") },
        )
        // Each case gets a fresh serve() and its own form, so requests and toasts from one entity
        // cannot satisfy another.
        for (c in cases) {
            val s = serve()
            val form = open(newForm(c.entity))
            // Clears the requests made while the list and form loaded, so the next check only sees
            // what Save sends.
            s.requests.clear()
            form.tap(R.id.btn_save)
            assertEquals(c.entity, c.missing, lastToast())
            assertTrue(c.entity, s.requests.none { it.method == "POST" })

            c.fill(form); form.tap(R.id.btn_save)
            // single fails if Save posted twice or not at all once the form is filled.
            val sent = s.requests.single { it.method == "POST" }
            assertEquals("/api/${c.path}", sent.path)
            c.body.forEach { assertTrue("${c.entity}: $it in ${sent.body}", sent.body.contains(it)) }
            assertEquals("Saved", lastToast())
            // A successful create must close the form.
            assertTrue(form.isFinishing)
        }
    }

    @Test fun editFormsPrefillAndUpdate() {
        signIn("HR Head", "sites.edit", "contractors.edit", "designations.edit")
        // Lookups give branches 2 and 5; each edit screen then loads its own record by id.
        val s = serve("""{"GET /api/lookups":{"success":true,"data":{"branches":[{"id":2,"branch_name":"Pune HQ"},{"id":5,"branch_name":"Nashik"}]}},
            "GET /api/sites/9":{"success":true,"data":{"site":{"id":9,"site_name":"Gate 2","branch_id":5,"start_date":"2025-04-01","status":"active"}}},
            "GET /api/contractors/4":{"success":true,"data":{"contractor":{"id":4,"contractor_name":"Apex","address":"Plot 7, MIDC","compliance_status":"non_compliant"}}},
            "GET /api/designations/6":{"success":true,"data":{"designation":{"id":6,"designation_name":"Fitter","status":"inactive"}}}}""")

        val site = launch<SiteFormActivity> { putExtra("entity", "SITES"); putExtra("id", 9) }
        // The site form asks the lookups endpoint only for the branch list.
        assertEquals("keys=branches", s.requests.first { it.path == "/api/lookups" }.query)
        // Branch 5 is second of the two branches yet sits at position 2, so the spinner holds one
        // entry ahead of the branches.
        assertEquals(2, site.findViewById<Spinner>(R.id.sp_branch).selectedItemPosition)
        // The stored start_date "2025-04-01" is shown as 01/04/2025, and saving unchanged must
        // send it back in the stored form.
        assertEquals("01/04/2025", site.text(R.id.et_start))
        site.tap(R.id.btn_save)
        val siteBody = s.requests.single { it.path == "/api/sites/9/update" }.body
        assertTrue(siteBody, siteBody.contains("\"branch_id\":5") && siteBody.contains("\"start_date\":\"2025-04-01\""))
        // Without the branch list, the error shows and a save keeps the site's branch.
        s.load("""{"GET /api/lookups":{"_status":500,"success":false}}""")
        val noList = launch<SiteFormActivity> { putExtra("entity", "SITES"); putExtra("id", 9) }
        assertTrue(lastToast()!!.startsWith("Failed to load branches"))
        noList.tap(R.id.btn_save)
        // Even with no branches in the spinner, the update must keep branch_id 5 from the loaded
        // site rather than drop or reset it.
        assertTrue(s.requests.last { it.path == "/api/sites/9/update" }.body.contains("\"branch_id\":5"))

        val con = launch<ContractorFormActivity> { putExtra("entity", "CONTRACTORS"); putExtra("id", 4) }
        assertEquals("Plot 7, MIDC", con.text(R.id.et_address))
        // compliance_status "non_compliant" must select position 2 of the compliance spinner.
        assertEquals(2, con.findViewById<Spinner>(R.id.sp_compliance).selectedItemPosition)
        con.tap(R.id.btn_save)
        assertTrue(s.requests.single { it.path == "/api/contractors/4/update" }.body.contains("\"address\":\"Plot 7, MIDC\""))

        val des = launch<SimpleNameFormActivity> { putExtra("entity", "DESIGNATIONS"); putExtra("id", 6) }
        // The generic name form takes its title from the entity and the edit mode, giving "Edit
        // Designation".
        assertEquals("Edit Designation", des.text(R.id.tv_form_title))
        assertEquals("Fitter", des.text(R.id.et_name))
        // A status of "inactive" leaves the active box unchecked, and saving unchanged must send
        // "inactive" again.
        assertFalse(des.findViewById<android.widget.CheckBox>(R.id.cb_active).isChecked)
        des.tap(R.id.btn_save)
        assertTrue(s.requests.single { it.path == "/api/designations/6/update" }.body.contains("\"status\":\"inactive\""))
    }
}
