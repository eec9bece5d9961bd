/*
 * Drives the super-admin screens under Robolectric against a stub server that is given JSON keyed
 * by method and path. Before each test a super admin signs in. Each test opens a screen through
 * the admin hub, acts on its rows, menus, dialogs and forms, and then checks rendered text,
 * toasts, finishing state and the requests the stub recorded. The helpers at the top flatten a
 * view tree, read row text and click row bodies inside the RecyclerView, and choose list-dialog
 * entries by position. The assertions therefore depend on the order of each row action menu and of
 * the fields in each dialog.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.race
import com.talsalor.app.rowAt
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import com.talsalor.app.utils.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformAdminTest {

    /**
     * Depth-first walk that lists a view before its children and then each child subtree in order.
     * Indices taken from it, such as edits()[0], follow layout order from top to bottom.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    /**
     * Searches the dialog's decor view, so index 0 is the first input the dialog lays out.
     */
    private fun AlertDialog.edits() = window!!.decorView.all().filterIsInstance<EditText>()
    /**
     * Reads a TextView inside row i of the screen's list. The title is the default, and
     * R.id.tv_subtitle reads the second line.
     */
    private fun Activity.row(i: Int, id: Int = R.id.tv_title) =
        findViewById<RecyclerView>(R.id.rv).rowAt(i).findViewById<TextView>(id).text.toString()
    /**
     * Clicks the row_body view rather than the whole row, because each row also holds its own
     * btn_delete control.
     */
    private fun Activity.tapRow(i: Int) = findViewById<RecyclerView>(R.id.rv).rowAt(i).findViewById<View>(R.id.row_body).performClick()
    /**
     * Item positions are zero-based in the order the list dialog shows them. settle runs
     * afterwards so the assertions see any request or activity start the click caused.
     */
    private fun pick(item: Int) { latestDialog().listView.performItemClick(null, item, item.toLong()); settle() }
    /** Opens a hub row as the super admin does. */
    private inline fun <reified T : Activity> fromHub(row: Int): T {
        // Launches a fresh hub on every call. It clicks the row whose view id is given and
        // launches whatever activity that click asked to start. The !! fails the test if the row
        // started nothing.
        val hub = launch<AdminHubActivity>()
        hub.findViewById<View>(row).performClick()
        return launch<T>(startedFrom(hub)!!)
    }

    /**
     * Runs before every test, so every screen below sees a super admin session.
     */
    @Before fun superAdmin() = signIn("Super Admin", superAdmin = true)

    /**
     * Holds the one company, id 7, used by the company tests. Its id is the number embedded in
     * later paths such as suspend, delete and impersonate, and its fields feed the row title and
     * subtitle.
     */
    private val companies = """"GET /api/admin/companies":{"success":true,"data":{"companies":[{"id":7,"company_name":"Acme Ltd",
        "subscription_status":"active","plan_name":"Pro","employees_count":12,"sites_count":2,"sub_ends_at":"2025-12-31"}]}}"""

    /**
     * Menu entry 4 on a company row starts impersonation after a confirmation. The acting company
     * id is kept in PrefsManager until the hub banner stops it.
     */
    @Test fun impersonateFromCompaniesSendsActingCompanyUntilStoppedInHub() {
        val s = serve("{$companies}")
        val a = fromHub<CompaniesAdminActivity>(R.id.row_companies)
        a.tapRow(0); pick(4)
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // The start path takes its id from the tapped row's company.
        assertEquals("POST /api/admin/impersonate/start/7", s.requests.last().let { "${it.method} ${it.path}" })
        assertEquals(7, PrefsManager.actingCompanyId)
        // A confirmed start closes the companies list.
        assertTrue(a.isFinishing)

        // A newly launched hub reads the stored acting company, so its banner names the
        // impersonated company.
        val hub = launch<AdminHubActivity>()
        val banner = hub.findViewById<TextView>(R.id.tv_impersonation_banner)
        assertTrue(banner.text.contains("Impersonating: Acme Ltd"))
        banner.performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val stop = s.requests.last()
        assertEquals("/api/admin/impersonate/stop", stop.path)
        // The stop request still carries acting company 7, while the preference reads 0 right
        // after. So the id is cleared only once the stop request has been built.
        assertEquals("7", stop.actingCompany)
        assertEquals(0, PrefsManager.actingCompanyId)
        // This is the same banner view read before the click, so it is hidden on the live hub
        // without a relaunch.
        assertEquals(View.GONE, banner.visibility)
    }

    /**
     * Covers the list text, server-side status filtering, the suspend and subscription menu
     * entries, and delete guarded by typing the exact company name.
     */
    @Test fun companiesListFilterSuspendSubscriptionAndDeleteByName() {
        val s = serve("{$companies}")
        val a = fromHub<CompaniesAdminActivity>(R.id.row_companies)
        // The title joins the name and the upper-cased status (active → ACTIVE). The subtitle
        // joins plan, employee count, site count and the end date after an arrow.
        assertEquals("Acme Ltd · ACTIVE", a.row(0))
        assertEquals("Pro · 12 emp · 2 sites · → 2025-12-31", a.row(0, R.id.tv_subtitle))
        // Filter position 3 reloads the list with status=suspended as the query.
        a.findViewById<Spinner>(R.id.sp_filter).setSelection(3); settle()
        assertEquals("status=suspended", s.requests.last().query)

        // Entry 1 suspends. last { POST } is used so that any GET reload after the action is
        // skipped.
        a.tapRow(0); pick(1)
        assertEquals("/api/admin/companies/7/suspend", s.requests.last { it.method == "POST" }.path)
        // Entry 3 starts another screen and passes the company id as an Int extra named
        // company_id.
        a.tapRow(0); pick(3)
        assertEquals(7, startedFrom(a)!!.getIntExtra("company_id", 0))

        // The request count is saved before the delete, so the mismatch case can prove that
        // nothing was sent.
        val sent = s.requests.size
        a.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.btn_delete).performClick()
        // A prefix of the name is refused. The text must equal the full company name, otherwise a
        // toast reports the abort and the request count stays the same.
        latestDialog().edits()[0].setText("Acme")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Name didn't match. Aborted.", lastToast())
        assertEquals(sent, s.requests.size)
        // Entry 5 opens the same typed-name confirmation. With the exact name, the delete POST
        // echoes it back as confirm_name.
        a.tapRow(0); pick(5)
        latestDialog().edits()[0].setText("Acme Ltd")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/admin/companies/7/delete", s.requests.last { it.method == "POST" }.path)
        assertTrue(s.requests.last { it.method == "POST" }.body.contains("\"confirm_name\":\"Acme Ltd\""))
    }

    /**
     * Creating sends the typed fields and then shows the onboarding credentials from the store
     * response. Editing loads the company by id, hides onboarding and leaves plan_id out.
     */
    @Test fun companyFormCreatesWithOnboardingResultAndEditsWithoutIt() {
        val s = serve("""{$companies, "POST /api/admin/companies/store":{"success":true,"message":"Onboarded",
            "data":{"id":9,"admin_username":"acme.admin","admin_password":"Xy12"}},
            "GET /api/admin/companies/7":{"success":true,"data":{"company":{"id":7,"company_name":"Acme Ltd","gst_number":"29AB"}}}}""")
        val list = fromHub<CompaniesAdminActivity>(R.id.row_companies)
        list.findViewById<View>(R.id.btn_new).performClick()
        val f = launch<CompanyFormActivity>(startedFrom(list)!!)
        // An empty name is refused locally with a toast, before any POST.
        f.findViewById<View>(R.id.btn_save).performClick(); settle()
        assertEquals("Company name required", lastToast())
        assertFalse(s.requests.any { it.method == "POST" })

        f.findViewById<EditText>(R.id.et_name).setText("Beta Works")
        // The plan id typed as text goes out as a JSON number, "plan_id":2 and not "2".
        f.findViewById<EditText>(R.id.et_plan_id).setText("2")
        f.findViewById<View>(R.id.btn_save).performClick(); settle()
        val body = s.requests.last().body
        assertTrue(body.contains("\"company_name\":\"Beta Works\"") && body.contains("\"plan_id\":2"))
        val dlg = latestDialog()
        // admin_username and admin_password from the store response are printed on two lines of
        // the dialog message.
        assertTrue(dlg.findViewById<TextView>(android.R.id.message)!!.text.contains("Username: acme.admin\nPassword: Xy12"))
        // Back press leaves this dialog showing. Only the positive button closes it, and that also
        // finishes the form.
        dlg.onBackPressed()
        assertTrue(dlg.isShowing)
        dlg.tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(f.isFinishing)

        // Entry 0 opens the form in edit mode, and the form fills its fields from GET
        // /api/admin/companies/7.
        list.tapRow(0); pick(0)
        val e = launch<CompanyFormActivity>(startedFrom(list)!!)
        assertEquals("29AB", e.findViewById<EditText>(R.id.et_gst).text.toString())
        // The onboarding section is hidden when editing an existing company.
        assertEquals(View.GONE, e.findViewById<LinearLayout>(R.id.onboarding_section).visibility)
        e.findViewById<View>(R.id.btn_save).performClick(); settle()
        assertEquals("/api/admin/companies/7/update", s.requests.last().path)
        // The update posts to the id path, and its body has no plan_id key at all.
        assertFalse(s.requests.last().body.contains("plan_id"))
    }

    /**
     * Loads one company's current subscription, history and plan list, cancels only the current
     * entry, and assigns a new plan through a dialog with two spinners.
     */
    @Test fun subscriptionShowsCurrentAndHistoryAssignsAPlanAndCancelsOnlyTheCurrent() {
        val s = serve("""{$companies, "GET /api/admin/subscriptions/company/7":{"success":true,"data":{
            "company":{"id":7,"company_name":"Acme Ltd"},
            "current":{"id":31,"company_id":7,"plan_id":1,"plan_code":"PRO","plan_name":"Pro","billing_cycle":"monthly","status":"active"},
            "history":[{"id":31,"company_id":7,"plan_id":1,"plan_code":"PRO","plan_name":"Pro","status":"active"},
                       {"id":20,"company_id":7,"plan_id":2,"plan_code":"LITE","plan_name":"Lite","status":"expired"}],
            "plans":[{"id":1,"plan_code":"PRO","plan_name":"Pro","price_monthly":999,"price_yearly":9999},
                     {"id":2,"plan_code":"LITE","plan_name":"Lite","price_monthly":499.5,"price_yearly":4999}]}}}""")
        val list = fromHub<CompaniesAdminActivity>(R.id.row_companies)
        list.tapRow(0); pick(3)
        val a = launch<SubscriptionAssignActivity>(startedFrom(list)!!)
        assertEquals("Acme Ltd", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // The current subscription comes first, prefixed with "Current ·". Its copy in history
        // (same id 31) is not listed again, so two history entries plus current give two rows.
        assertEquals("Current · PRO Pro", a.row(0))
        assertEquals("LITE Lite", a.row(1))
        assertEquals(2, a.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)

        // Counts the shown dialogs first, to prove that tapping a non-current row opens none.
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size
        a.tapRow(1); settle()
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size)
        // Tapping the current row asks for confirmation and then cancels by that subscription's
        // id, 31.
        a.tapRow(0)
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/admin/subscriptions/31/cancel", s.requests.last { it.method == "POST" }.path)

        a.findViewById<View>(R.id.btn_new).performClick()
        // The assign dialog holds two spinners, plan first and billing cycle second, with the
        // notes field as its last EditText.
        val spinners = latestDialog().window!!.decorView.all().filterIsInstance<Spinner>()
        // Plan labels show the monthly price with two decimals and the yearly price as given:
        // 499.5 → ₹499.50/mo, 4999 → ₹4999/yr.
        assertEquals("LITE · Lite · ₹499.50/mo · ₹4999/yr", spinners[0].adapter.getItem(1))
        // Position 1 on both spinners selects the second plan (id 2) and the cycle sent as yearly.
        spinners[0].setSelection(1); spinners[1].setSelection(1)
        latestDialog().edits().last().setText("renewal")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val r = s.requests.last()
        assertEquals("/api/admin/subscriptions/store", r.path)
        // The whole body is matched exactly, so key order and types matter: the company id comes
        // from the screen and plan_id is the chosen plan's id.
        assertEquals("""{"company_id":7,"plan_id":2,"billing_cycle":"yearly","notes":"renewal"}""", r.body)
        assertTrue(a.isFinishing)
    }

    /**
     * The list shows code, name, prices and limits. A blank create is refused, and the edit dialog
     * is prefilled from the row.
     */
    @Test fun plansListCreateAndEdit() {
        val s = serve("""{"GET /api/admin/plans":{"success":true,"data":{"plans":[{"id":3,"plan_code":"PRO","plan_name":"Pro",
            "max_employees":50,"max_sites":5,"price_monthly":499.5,"price_yearly":4999,"status":"active","active_subs":4}]}}}""")
        val a = fromHub<PlansAdminActivity>(R.id.row_plans)
        assertEquals("PRO · Pro", a.row(0))
        // 499.5 monthly prints as ₹499.50. The limits print as 50emp/5sites, and active_subs is
        // the trailing "4 active".
        assertEquals("₹499.50/mo · ₹4999/yr · 50emp/5sites · 4 active", a.row(0, R.id.tv_subtitle))

        a.findViewById<View>(R.id.btn_new).performClick()
        // Confirming a blank dialog shows a toast and sends no POST.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Code and name required", lastToast())
        assertFalse(s.requests.any { it.method == "POST" })

        a.tapRow(0)
        // The edit dialog fills field 0 with the code and field 1 with the name.
        val ed = latestDialog().edits()
        assertEquals("Pro", ed[1].text.toString())
        // The code is upper-cased before sending (pro2 → PRO2). Fields left alone, such as
        // max_employees 50, go back with their loaded values.
        ed[0].setText("pro2")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val r = s.requests.last { it.method == "POST" }
        assertEquals("/api/admin/plans/3/update", r.path)
        assertTrue(r.body.contains("\"plan_code\":\"PRO2\"") && r.body.contains("\"max_employees\":50"))
    }

    /**
     * Lists subscriptions across companies and cancels one with the row's delete button.
     */
    @Test fun subscriptionsListAndCancel() {
        val s = serve("""{"GET /api/admin/subscriptions":{"success":true,"data":{"subscriptions":[{"id":31,"company_id":7,"plan_id":1,
            "company_name":"Acme Ltd","plan_code":"PRO","plan_name":"Pro","billing_cycle":"yearly","started_at":"2025-01-01",
            "ends_at":"2025-12-31","amount":9999,"status":"active"}]}}}""")
        val a = fromHub<SubscriptionsAdminActivity>(R.id.row_subscriptions)
        assertEquals("Acme Ltd · PRO Pro", a.row(0))
        // The subtitle joins the cycle, the start date followed by an arrow, the end date, and the
        // amount, with 9999 shown as ₹9999.
        assertEquals("yearly · 2025-01-01 → · 2025-12-31 · ₹9999", a.row(0, R.id.tv_subtitle))
        // The row's delete button cancels after confirmation, posting to the subscription id, 31.
        a.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/admin/subscriptions/31/cancel", s.requests.last { it.method == "POST" }.path)
    }

    /**
     * Creates, edits and removes compliance templates. The name is the only field this test shows
     * to be required.
     */
    @Test fun complianceLibraryCreateEditAndDeactivate() {
        val s = serve("""{"GET /api/admin/compliance-library":{"success":true,"data":{"templates":[{"id":4,"template_code":"PF-M",
            "compliance_name":"PF return","applicable_act":"EPF Act","frequency":"monthly","subscribed_companies":6,"status":"active"}]}}}""")
        val a = fromHub<ComplianceLibraryActivity>(R.id.row_compliance_library)
        assertEquals("PF-M · PF return", a.row(0))
        assertEquals("EPF Act · monthly · 6 subscribed", a.row(0, R.id.tv_subtitle))

        a.findViewById<View>(R.id.btn_new).performClick()
        // A blank create dialog is refused with "Name required".
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Name required", lastToast())
        a.findViewById<View>(R.id.btn_new).performClick()
        latestDialog().edits()[1].setText("ESI return")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val r = s.requests.last { it.method == "POST" }
        assertEquals("/api/admin/compliance-library/store", r.path)
        // Unchosen options default to frequency monthly and applicable_to all, and they sit next
        // to each other in the body.
        assertTrue(r.body.contains("\"frequency\":\"monthly\",\"applicable_to\":\"all\""))

        // Tapping the row opens its edit dialog, and confirming it posts an update for template 4.
        a.tapRow(0); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/admin/compliance-library/4/update", s.requests.last { it.method == "POST" }.path)
        // The delete button posts to the template's delete path after a confirmation.
        a.findViewById<RecyclerView>(R.id.rv).rowAt(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/admin/compliance-library/4/delete", s.requests.last { it.method == "POST" }.path)
    }

    /**
     * Checks dashboard stats and lists, the audit log search including a stale-response race, and
     * the mail log rows.
     */
    @Test fun dashboardAuditSearchAndMailLog() {
        val s = serve("""{"GET /api/admin/dashboard":{"success":true,"data":{"stats":{"active_companies":3,"mrr_estimate":1234.5},
            "recent_companies":[{"id":7,"company_name":"Acme Ltd","subscription_status":"trial"}],"expiring":[],"recent_logs":[]}},
            "GET /api/admin/audit":{"success":true,"data":{"logs":[{"id":1,"action":"login","module":"auth","user_name":"Asha"}]}},
            "GET /api/admin/mail-log":{"success":true,"data":{"driver":"smtp","entries":[{"subject":"Welcome","to":"a@b.in","status":"sent"}]}}}""")
        val d = fromHub<AdminDashboardActivity>(R.id.row_dashboard)
        // Every TextView under the container is collected, and containsAll checks the values
        // appear anywhere rather than at fixed positions.
        val texts = d.findViewById<View>(R.id.container).all().filterIsInstance<TextView>().map { it.text.toString() }
        // mrr_estimate 1234.5 shows as ₹1234.50, the recent company's status is upper-cased, and
        // the empty recent_logs heading counts (0).
        assertTrue(texts.containsAll(listOf("Active companies", "3", "₹1234.50", "Acme Ltd · TRIAL", "Recent Activity (0)")))

        // Each fromHub call launches its own hub before opening the target screen.
        val audit = fromHub<AdminAuditLogActivity>(R.id.row_audit)
        assertEquals("login · auth", audit.row(0))
        // The search box is the first EditText inside the filter strip.
        val search = audit.findViewById<View>(R.id.filter_strip).all().filterIsInstance<EditText>()[0]
        // The spaces around the typed text are trimmed before it is sent as the q parameter.
        search.setText(" Asha ")
        settle()
        assertEquals("q=Asha", s.requests.last().query)
        // A slow answer to an earlier filter doesn't replace the rows of the latest one.
        s.race("""{"GET /api/admin/audit":{"_delay":2000,"success":true,"data":{"logs":[{"id":2,"action":"edit","module":"hr"}]}}}""",
            { search.setText("As") },
            """{"GET /api/admin/audit":{"success":true,"data":{"logs":[{"id":3,"action":"logout","module":"auth"}]}}}""",
            { search.setText("Ash") })
        assertEquals("logout · auth", audit.row(0))

        val mail = fromHub<MailLogActivity>(R.id.row_mail_log)
        // Mail rows use the subject as title. The subtitle pairs the recipient with the log-wide
        // driver.
        assertEquals("Welcome", mail.row(0))
        assertEquals("to: a@b.in · smtp", mail.row(0, R.id.tv_subtitle))
    }
}
