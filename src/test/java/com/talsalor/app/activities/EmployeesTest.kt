/*
 * Robolectric tests cover the employee list and the card-based employee form. The list test checks
 * row rendering, search and status filtering, opening a record, deactivating it, and that a slow
 * answer to an earlier search does not overwrite a later one. The form tests cover creating a
 * record: the personal card must be saved first, and the returned id unlocks the other cards and
 * is used in their paths. They also cover loading an existing record into every field, saving each
 * card, lock and unlock, and deactivation as governed by rights and by the server's answer.
 * Reusable JSON fragments for lookups and one employee record are spliced into several stub
 * configurations.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.view.View
import android.widget.CheckBox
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
class EmployeesTest {

    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * Clicks then settles, so any request the click triggers is already recorded when the next
     * line runs.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); settle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Returns the newest request to /api/ plus the given path; last throws if none matched, which
     * fails the test.
     */
    private fun hrserver.HrServerStub.sent(path: String) = requests.last { it.path == "/api/$path" }

    /**
     * Spread with * into signIn's vararg to grant view, add, edit and delete.
     */
    private val all = arrayOf("employees.view", "employees.add", "employees.edit", "employees.delete")
    /**
     * Two departments and two managers, used to fill the form's pickers.
     */
    private val lookups = """"GET /api/lookups":{"success":true,"data":{"departments":[{"id":1,"department_name":"Works"},{"id":2,"department_name":"Stores"}]}},
        "GET /api/employees/managers":{"success":true,"data":{"managers":[{"id":3,"employee_name":"Anil"},{"id":4,"employee_name":"Sunita"}]}}"""
    /**
     * Employee 7 is in department 2 with reporting manager 3, has details locked, has managers 3
     * (primary) and 4, and has a salary effective from 2025-04-01.
     */
    private val record = """"GET /api/employees/7":{"success":true,"data":{
        "employee":{"id":7,"employee_code":"E07","employee_name":"Ravi","department_id":2,"reporting_manager_id":3,"details_locked":1},
        "managers":[{"manager_id":3,"is_primary":1,"employee_name":"Anil"},{"manager_id":4,"is_primary":0,"employee_name":"Sunita"}],
        "salary":{"basic":15000,"hra":3000,"conveyance":800,"effective_from":"2025-04-01"}}}"""

    @Test fun listFiltersOpensTheFormAndDeactivates() {
        signIn("HR Head", *all)
        val s = serve("""{"GET /api/employees":{"success":true,"data":{"items":[{"id":7,"employee_code":"E07","employee_name":"Ravi",
            "designation_name":"Fitter","department_name":"Works","branch_name":"Pune","mobile":"98220","details_locked":1,"status":"active"}],
            "page":1,"per_page":50,"total":1,"total_pages":1}},
            "POST /api/employees/7/delete":{"success":true,"message":"Deactivated"}}""")
        val l = launch<EmployeeListActivity>()
        val row = l.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        assertEquals("E07 · Ravi", row.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("Fitter · Works · Pune · 98220", row.findViewById<TextView>(R.id.tv_subtitle).text)
        assertEquals("LOCKED", row.findViewById<TextView>(R.id.tv_badge).text)

        // The trailing space is typed deliberately; the expected query has q=Ravi, so the search
        // text is trimmed before sending.
        l.type(R.id.et_search, "Ravi ")
        // Status spinner position 2 is expected to send status=inactive.
        l.findViewById<Spinner>(R.id.sp_status).setSelection(2); settle()
        // The parameters come in a fixed order, and a filter change sends page=1.
        assertEquals("page=1&per_page=50&q=Ravi&status=inactive", s.sent("employees").query)

        row.findViewById<View>(R.id.row_body).performClick()
        assertEquals(7, startedFrom(l)!!.getIntExtra("id", 0))
        l.tap(R.id.btn_new)
        assertEquals(EmployeeFormActivity::class.java.name, startedFrom(l)!!.component!!.className)

        // Deactivation from the row needs a confirmation, and the server's message is shown as the
        // toast.
        row.findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("POST", s.sent("employees/7/delete").method)
        assertEquals("Deactivated", lastToast())

        // A slow answer to an earlier query doesn't replace the rows of the latest one.
        s.race("""{"GET /api/employees":{"_delay":2000,"success":true,"data":{"items":[{"id":8,"employee_code":"E08","employee_name":"Rama"}]}}}""",
            { l.type(R.id.et_search, "Ra") },
            """{"GET /api/employees":{"success":true,"data":{"items":[{"id":7,"employee_code":"E07","employee_name":"Ravi"}]}}}""",
            { l.type(R.id.et_search, "Rav") })
        // The first search is answered after a 2000 ms delay with a different employee. The test
        // expects the first row to still show employee 7 from the later search.
        assertEquals("E07 · Ravi", l.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<TextView>(R.id.tv_title).text)
    }

    @Test fun newEmployeeNeedsANameThenOpensTheOtherCards() {
        signIn("HR Head", *all)
        val s = serve("""{$lookups, "POST /api/employees/store":{"success":true,"message":"Employee created.","data":{"id":12,"employee_code":"E12"}}}""")
        // An id of 0 opens the form for a new employee.
        val f = launch<EmployeeFormActivity> { putExtra("id", 0) }
        // The comma-separated keys arrive URL-encoded as %2C; replacing that makes the check
        // independent of the encoding.
        assertEquals("keys=branches,sites,departments,designations,shifts,contractors", s.sent("lookups").query!!.replace("%2C", ","))
        // The managers query carries the employee's own id, 0 for a new record and 7 when editing.
        assertEquals("exclude=0", s.sent("employees/managers").query)
        // Until the personal card is saved, the employment and action sections stay hidden.
        assertFalse(f.shown(R.id.section_employment) || f.shown(R.id.section_actions))

        f.tap(R.id.btn_save_personal)
        assertEquals("Employee name is required", lastToast())
        // Failing validation sends no POST at all.
        assertTrue(s.requests.none { it.method == "POST" })

        f.type(R.id.et_name, "Meera Joshi"); f.tap(R.id.btn_save_personal)
        assertTrue(s.sent("employees/store").body.contains("\"employee_name\":\"Meera Joshi\""))
        assertEquals("Employee created.", lastToast())
        // The header combines the code from the store answer, E12, with the typed name.
        assertEquals("E12 · Meera Joshi", f.text(R.id.tv_header))
        assertTrue(f.shown(R.id.section_employment) && f.shown(R.id.section_bank) && f.shown(R.id.section_salary))

        f.type(R.id.et_ifsc, "SBIN0001"); f.tap(R.id.btn_save_bank)
        // The bank card posts under the id 12 returned by the store call.
        assertTrue(s.sent("employees/12/bank").body.contains("\"ifsc_code\":\"SBIN0001\""))
    }

    @Test fun editLoadsTheRecordAndSavesEachCard() {
        signIn("HR Head", *all)
        val s = serve("""{$lookups, $record, "POST /api/employees/7/personal":{"success":true,"message":"Personal updated.",
            "data":{"id":7,"user_synced":["ravi@site"]}}}""")
        val f = launch<EmployeeFormActivity> { putExtra("id", 7) }
        assertEquals("exclude=7", s.sent("employees/managers").query)
        assertEquals("E07 · Ravi", f.text(R.id.tv_header))
        assertTrue(f.shown(R.id.tv_lock_status))
        // Department 2 is the second of two departments yet sits at position 2, so the spinner has
        // one entry ahead of the list; manager 3 at position 1 follows the same offset.
        assertEquals(2, f.findViewById<Spinner>(R.id.sp_department).selectedItemPosition)
        assertEquals(1, f.findViewById<Spinner>(R.id.sp_manager).selectedItemPosition)
        val matrix = f.findViewById<LinearLayout>(R.id.ll_matrix_managers)
        // The primary manager 3 is not ticked as a matrix manager, while manager 4 is.
        assertEquals(listOf(false, true), (0..1).map { (matrix.getChildAt(it) as CheckBox).isChecked })
        // basic 15000 is shown as a Double; the effective date is shown as DD/MM/YYYY and sent
        // back as yyyy-MM-dd.
        assertEquals("15000.0", f.text(R.id.et_basic))
        assertEquals("01/04/2025", f.text(R.id.et_effective_from))

        f.tap(R.id.btn_save_personal)
        // The server's message and the user_synced entry are joined into one toast.
        assertEquals("Personal updated. · Portal login (ravi@site) kept in sync", lastToast())

        (matrix.getChildAt(0) as CheckBox).isChecked = true   // the primary is never sent twice
        // Although manager 3's box was ticked, the body lists only 4 as a matrix manager, because
        // 3 is the primary.
        f.tap(R.id.btn_save_employment)
        val emp = s.sent("employees/7/employment").body
        assertTrue(emp, emp.contains("\"department_id\":2") && emp.contains("\"primary_manager_id\":3") &&
            emp.contains("\"matrix_manager_ids\":[4]"))

        f.tap(R.id.btn_save_salary)
        val sal = s.sent("employees/7/salary").body
        assertTrue(sal, sal.contains("\"basic\":15000.0") && sal.contains("\"effective_from\":\"2025-04-01\""))
    }

    @Test fun lockUnlockAndDeactivateFollowRightsAndTheServer() {
        // With view rights only, the save and delete buttons are disabled.
        signIn("Auditor / Consultant", "employees.view")
        serve("{$lookups, $record}")
        val ro = launch<EmployeeFormActivity> { putExtra("id", 7) }
        assertFalse(ro.findViewById<View>(R.id.btn_save_personal).isEnabled || ro.findViewById<View>(R.id.btn_delete).isEnabled)

        // A second sign-in and stub replace the session and routes within the same test.
        signIn("HR Head", *all)
        val s = serve("""{$lookups, $record, "POST /api/employees/7/unlock":{"success":true,"message":"Unlocked"},
            "POST /api/employees/7/delete":{"success":false,"message":"Payroll is open"}}""")
        val f = launch<EmployeeFormActivity> { putExtra("id", 7) }
        f.tap(R.id.btn_unlock)
        // Unlocking hides the locked banner; locking shows it again with its text.
        assertFalse(f.shown(R.id.tv_lock_status))
        f.tap(R.id.btn_lock)
        assertEquals("POST", s.sent("employees/7/lock").method)
        assertEquals("🔒 Details locked.", f.text(R.id.tv_lock_status))

        f.tap(R.id.btn_delete)
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Payroll is open", lastToast())
        // A failed delete shows the server's message and keeps the form open.
        assertFalse(f.isFinishing)
        // load swaps the delete route's answer so that the retry succeeds.
        s.load("""{"POST /api/employees/7/delete":{"success":true,"message":"Deactivated"}}""")
        f.tap(R.id.btn_delete)
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Deactivated", lastToast())
        assertTrue(f.isFinishing)
    }
}
