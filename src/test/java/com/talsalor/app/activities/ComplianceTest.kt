/*
 * Exercises the payroll and compliance hub and the screens it opens: compliance calendar,
 * compliance items, licenses, inspections and notices. Most tests reach a screen through fromHub,
 * which launches the hub, clicks a row and returns the started intent, so the extras are those the
 * hub sends. Forms are dialogs built in code, so fields are found by hint in the latest dialog.
 * Each save is checked through the last POST path and body that the stub recorded. Dates typed as
 * day/month/year are expected to go out as year-month-day, and failed validation is expected to
 * send nothing.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.rowAt
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import hrserver.HrServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ComplianceTest {

    /**
     * Depth-first flattening of a view tree, the view itself first, used to reach fields and
     * checkboxes inside dialogs.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * single() fails if no EditText, or more than one, in the latest dialog has this hint, so each
     * hint must be unique within a form.
     */
    private fun field(hint: String) = all(latestDialog().window!!.decorView).filterIsInstance<EditText>().single { it.hint == hint }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Only POSTs are kept, because every screen also sends GETs to load and reload its list.
     */
    private fun HrServerStub.posts() = requests.filter { it.method == "POST" }

    /** The screen's intent as the hub's row opens it. */
    private fun fromHub(row: Int): Intent {
        // The hub shows rows from the current session's permissions, so the caller must sign in
        // before calling this.
        val hub = launch<PayrollComplianceHubActivity>()
        hub.findViewById<View>(row).performClick()
        return startedFrom(hub)!!
    }

    @Test fun hubShowsRowsByPermissionAndOpensScreens() {
        signIn("HR Head", "payroll.view", "tds.view", "compliance.view", "notices.view")
        serve()
        // One hub launch per row. The HR Head session holds the permissions each of these rows
        // needs, and every row is expected to start its matching screen.
        mapOf(R.id.row_payroll to PayrollAdminActivity::class, R.id.row_tds to TdsRegisterActivity::class,
            R.id.row_compliance to ComplianceCalendarActivity::class, R.id.row_items to ComplianceItemsActivity::class,
            R.id.row_licenses to LicensesActivity::class, R.id.row_inspections to InspectionsActivity::class,
            R.id.row_notices to NoticesActivity::class).forEach { (row, screen) ->
            assertEquals(screen.java.name, fromHub(row).component!!.className)
        }
        signIn("Accountant", "compliance.view")
        val hub = launch<PayrollComplianceHubActivity>().window.decorView
        // With only compliance.view, the four compliance rows stay visible while the payroll, TDS
        // and notices rows are hidden.
        assertEquals(listOf(false, false, true, true, true, true, false),
            listOf(R.id.row_payroll, R.id.row_tds, R.id.row_compliance, R.id.row_items, R.id.row_licenses,
                R.id.row_inspections, R.id.row_notices).map { hub.shown(it) })
    }

    @Test fun calendarCountsFilterMarkDoneAndInProgress() {
        signIn("HR Head", "compliance.view", "compliance.edit")
        // Builds one calendar event whose id also appears in its name and remarks, so each row can
        // be told apart.
        fun ev(id: Int, status: String) = """{"id":$id,"compliance_id":1,"compliance_name":"PF ECR $id","applicable_act":"EPF Act",
            "frequency":"monthly","due_date":"2025-03-15","compliance_status":"$status","remarks":"r$id"}"""
        val s = serve("""{"GET /api/compliance/dashboard":{"success":true,"data":{"counts":{"pending":2,"in_progress":1,"completed":4,"overdue":1}}},
            "GET /api/compliance/calendar":{"success":true,"data":{"events":[${ev(5, "pending")},${ev(6, "in_progress")},${ev(7, "completed")}]}},
            "POST /api/compliance/calendar/5/done":{"success":true,"message":"Marked done"}}""")
        val a = launch<ComplianceCalendarActivity>(fromHub(R.id.row_compliance))
        // Counts come from the dashboard route, not from the events list, so they need not match
        // the three events served.
        assertEquals("Pending:2 · InProg:1 · Done:4 · Overdue:1", a.findViewById<TextView>(R.id.tv_counts).text)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        val pending = rv.rowAt(0)
        assertEquals(listOf("PF ECR 5", "EPF Act · monthly · Due 2025-03-15", "r5", "PENDING"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_reason, R.id.tv_badge).map { pending.text(it) })
        // Mark done for pending and in-progress items, In progress for pending ones only.
        assertEquals(listOf("Mark done", "In progress"), listOf(pending.text(R.id.btn_approve), pending.text(R.id.btn_reject)))
        // A pending row shows both actions, but no delete button, even though the session has edit
        // permission.
        assertEquals(listOf(true, true, false), listOf(R.id.btn_approve, R.id.btn_reject, R.id.btn_delete).map { pending.shown(it) })
        // The in-progress row keeps Mark done and hides In progress.
        assertEquals(listOf(true, false), listOf(R.id.btn_approve, R.id.btn_reject).map { rv.rowAt(1).shown(it) })
        // The completed row hides its whole action row.
        assertEquals(false, rv.rowAt(2).shown(R.id.action_row))

        pending.findViewById<Button>(R.id.btn_approve).performClick()
        // The padded remarks are trimmed before sending, as the expected body shows.
        field("Remarks (optional)").setText(" Filed ")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/compliance/calendar/5/done" to """{"remarks":"Filed"}""", s.posts().last().let { it.path to it.body })
        assertEquals("Marked done", lastToast())
        // The served list is unchanged after the POST, so row 0 is still the pending item 5 and
        // can be acted on again.
        rv.rowAt(0).findViewById<Button>(R.id.btn_approve).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("{}", s.posts().last().body)   // blank remarks are left out
        // In progress posts straight away with no dialog, so only settle is needed.
        rv.rowAt(0).findViewById<Button>(R.id.btn_reject).performClick(); settle()
        assertEquals("/api/compliance/calendar/5/in-progress", s.posts().last().path)

        // Filter index 4 is expected to reload the calendar with status=overdue.
        a.findViewById<Spinner>(R.id.sp_filter).setSelection(4); settle()
        assertEquals("status=overdue", s.requests.last { it.path == "/api/compliance/calendar" }.query)

        signIn("Auditor", "compliance.view")
        // Auditor lacks compliance.edit, so the action row is hidden. The screen is launched
        // directly because the routes are still loaded.
        val ro = launch<ComplianceCalendarActivity>()
        assertEquals(false, ro.findViewById<RecyclerView>(R.id.rv).rowAt(0).shown(R.id.action_row))
    }

    @Test fun itemsListAndAdd() {
        signIn("HR Head", "compliance.view", "compliance.add")
        val s = serve("""{"GET /api/compliance/items":{"success":true,"data":{"items":[{"id":2,"compliance_name":"PT return",
            "applicable_act":"PT Act","frequency":"yearly","next_due":"2025-04-30","status":"active"}]}},
            "POST /api/compliance/store":{"success":true,"message":"Compliance added"}}""")
        val a = launch<ComplianceItemsActivity>(fromHub(R.id.row_items))
        val row = a.findViewById<RecyclerView>(R.id.rv).rowAt(0)
        // next_due arrives as year-month-day and is shown as day/month/year after the act and
        // frequency.
        assertEquals(listOf("PT return", "PT Act · yearly · Next: 30/04/2025", "ACTIVE"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_badge).map { row.text(it) })

        a.findViewById<Button>(R.id.btn_new).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Name required", lastToast())
        assertTrue(s.posts().isEmpty())
        a.findViewById<Button>(R.id.btn_new).performClick()
        // The date is typed as day/month/year and sent as year-month-day. Frequency was not
        // touched, so it goes out as monthly. Optional fields left blank are not in the body.
        field("Compliance name *").setText("LWF return"); field("First due date").setText("31/03/2025")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // single() also shows that the earlier invalid attempt sent nothing.
        assertEquals("""{"compliance_name":"LWF return","frequency":"monthly","due_date":"2025-03-31"}""", s.posts().single().body)
        assertEquals("Compliance added", lastToast())

        signIn("Auditor", "compliance.view")
        // Without compliance.add, the Add button is hidden.
        assertEquals(View.GONE, launch<ComplianceItemsActivity>().findViewById<View>(R.id.btn_new).visibility)
    }

    @Test fun licensesExpiryBadgesCreateEditDelete() {
        signIn("HR Head", "compliance.view", "compliance.add", "compliance.edit", "compliance.delete")
        // Expiry dates are built relative to today, so the expired and expiring badges stay stable
        // whatever day the test runs.
        fun inDays(n: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DATE, n) }.time)
        fun lic(id: Int, exp: String) = """{"id":$id,"license_type":"Factory","license_number":"F-$id","issuing_authority":"DISH","expiry_date":"$exp"}"""
        val s = serve("""{"GET /api/compliance/licenses":{"success":true,"data":{"licenses":[${lic(1, inDays(-5))},${lic(2, inDays(10))},${lic(3, "2040-01-31")}]}},
            "POST /api/compliance/licenses/2/delete":{"success":true,"message":"Deleted"}}""")
        val a = launch<LicensesActivity>(fromHub(R.id.row_licenses))
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals("EXPIRED", rv.rowAt(0).text(R.id.tv_badge))
        // Ten days ahead is accepted as either 9 or 10 days.
        assertTrue(rv.rowAt(1).text(R.id.tv_badge).matches(Regex("EXPIRES (9|10)d")))
        // An expiry far in the future shows the type and number as the title and hides the badge
        // entirely.
        assertEquals(listOf("Factory · F-3", "DISH · Expires 31/01/2040", "false"),
            listOf(rv.rowAt(2).text(R.id.tv_title), rv.rowAt(2).text(R.id.tv_subtitle), rv.rowAt(2).shown(R.id.tv_badge).toString()))

        a.findViewById<Button>(R.id.btn_new).performClick()
        field("License type *").setText("Shops")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // Type and number are both required, so a type alone is refused.
        assertEquals("Type and number required", lastToast())
        assertTrue(s.posts().isEmpty())
        // The form stays open with what was typed.
        assertTrue(latestDialog().isShowing)
        // These fields belong to the same dialog, which still holds the typed type. The save
        // therefore sends all three values.
        field("License number *").setText("S-9"); field("Expiry date").setText("01/12/2026")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/compliance/licenses/store" to """{"license_type":"Shops","license_number":"S-9","expiry_date":"2026-12-01"}""",
            s.posts().last().let { it.path to it.body })

        // The edit dialog opens filled from the row. Changing only the authority still posts every
        // field, with the expiry converted back to year-month-day.
        rv.rowAt(2).findViewById<View>(R.id.row_body).performClick()
        field("Issuing authority").setText("Labour Dept")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/compliance/licenses/3/update" to """{"license_type":"Factory","license_number":"F-3","issuing_authority":"Labour Dept","expiry_date":"2040-01-31"}""",
            s.posts().last().let { it.path to it.body })

        // Row 1 is the license with id 2, the only delete route served, whose message becomes the
        // toast.
        rv.rowAt(1).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/compliance/licenses/2/delete", s.posts().last().path)
        assertEquals("Deleted", lastToast())
    }

    @Test fun inspectionsListCreateEditDelete() {
        signIn("HR Head", "compliance.view", "compliance.add", "compliance.edit", "compliance.delete")
        val s = serve("""{"GET /api/compliance/inspections":{"success":true,"data":{"inspections":[
            {"id":4,"inspection_date":"2025-02-10","inspector_name":"R. Iyer","department":"Labour Dept","inspection_type":"Routine",
             "site_name":"Plant 1","notice_issued":1,"compliance_deadline":"2025-03-10","remarks":"Fix fire exits"},
            {"id":5,"inspector_name":"S. Das","notice_issued":0}]}}}""")
        val a = launch<InspectionsActivity>(fromHub(R.id.row_inspections))
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // notice_issued 1 shows the NOTICE badge. The subtitle joins date, type, site and
        // deadline, all dates as day/month/year.
        assertEquals(listOf("R. Iyer · Labour Dept", "10/02/2025 · Routine · Plant 1 · Deadline 10/03/2025", "NOTICE"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_badge).map { rv.rowAt(0).text(it) })
        assertEquals("S. Das", rv.rowAt(1).text(R.id.tv_title))
        // With notice_issued 0 and no other fields, only the title shows, and the badge is hidden.
        assertEquals(false, rv.rowAt(1).shown(R.id.tv_badge))

        a.findViewById<Button>(R.id.btn_new).performClick()
        field("Inspector name").setText("K. Rao")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // An inspector name alone fails, because the date is required.
        assertEquals("Date required", lastToast())
        assertTrue(s.posts().isEmpty())
        a.findViewById<Button>(R.id.btn_new).performClick()
        // The site ID is typed as text but is expected to be sent as the number 7.
        field("Inspection date *").setText("14/03/2025"); field("Site ID (optional)").setText("7")
        all(latestDialog().window!!.decorView).filterIsInstance<CheckBox>().single().isChecked = true
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // The body lacks the inspector name typed earlier, so this second dialog opened empty. The
        // checked box sends notice_issued as 1.
        assertEquals("/api/compliance/inspections/store" to """{"site_id":7,"inspection_date":"2025-03-14","notice_issued":1}""",
            s.posts().last().let { it.path to it.body })

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        // Confirming the prefilled edit dialog unchanged resends the row's date, notice flag,
        // deadline and remarks to the update path.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val upd = s.posts().last()
        assertEquals("/api/compliance/inspections/4/update", upd.path)
        listOf("\"inspection_date\":\"2025-02-10\"", "\"notice_issued\":1", "\"compliance_deadline\":\"2025-03-10\"", "\"remarks\":\"Fix fire exits\"")
            .forEach { assertTrue(upd.body, upd.body.contains(it)) }

        rv.rowAt(1).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // Row 1 is inspection 5.
        assertEquals("/api/compliance/inspections/5/delete", s.posts().last().path)
    }

    @Test fun noticesCountsStatusEditCreateDelete() {
        signIn("HR Head", "notices.view", "notices.add", "notices.edit", "notices.delete")
        val s = serve("""{"GET /api/notices":{"success":true,"data":{"items":[{"id":9,"inspection_id":4,"notice_date":"2025-02-12",
            "notice_subject":"Fire exits","due_date":"2025-03-12","status":"open","inspector_name":"R. Iyer"}],
            "counts":{"open_count":1,"responded":2,"closed":3,"overdue":1}}},
            "POST /api/notices/9/status":{"success":true,"message":"Status updated"}}""")
        val a = launch<NoticesActivity>(fromHub(R.id.row_notices))
        // The counts line comes from the counts block of the same reply that lists the notices.
        assertEquals("Open:1 · Resp:2 · Closed:3 · Overdue:1", a.findViewById<TextView>(R.id.tv_counts).text)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("Fire exits", "12/02/2025 · Due 12/03/2025 · R. Iyer", "OPEN"),
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.tv_badge).map { rv.rowAt(0).text(it) })

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        // A row click opens a list dialog. Position 2 posts status responded. settle is called
        // explicitly because this click does not go through tap.
        latestDialog().listView.performItemClick(null, 2, 2); settle()
        assertEquals("/api/notices/9/status" to """{"status":"responded"}""", s.posts().last().let { it.path to it.body })
        assertEquals("Status updated", lastToast())

        rv.rowAt(0).findViewById<View>(R.id.row_body).performClick()
        // Position 0 of the same list opens the edit form instead of posting.
        latestDialog().listView.performItemClick(null, 0, 0)
        field("Body").setText("Reply filed")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // The update resends the row's inspection link, dates, subject and status, and adds the
        // typed body. The inspector name is shown on the row but is not sent.
        assertEquals("/api/notices/9/update" to """{"inspection_id":4,"notice_date":"2025-02-12","notice_subject":"Fire exits","notice_body":"Reply filed","due_date":"2025-03-12","status":"open"}""",
            s.posts().last().let { it.path to it.body })

        a.findViewById<Button>(R.id.btn_new).performClick()
        field("Subject *").setText("Wages")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Subject and date required", lastToast())
        // Still two POSTs, the status change and the update, so the invalid create sent nothing.
        assertEquals(2, s.posts().size)
        a.findViewById<Button>(R.id.btn_new).performClick()
        field("Subject *").setText("Wages"); field("Notice date *").setText("01/03/2025")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // A new notice without a chosen status goes out as open, with only the fields that were
        // filled.
        assertEquals("/api/notices/store" to """{"notice_date":"2025-03-01","notice_subject":"Wages","status":"open"}""",
            s.posts().last().let { it.path to it.body })

        rv.rowAt(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // Deleting asks for confirmation and then posts to the notice's delete path.
        assertEquals("/api/notices/9/delete", s.posts().last().path)
    }
}
