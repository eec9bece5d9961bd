/*
 * Robolectric tests of the performance appraisal screens: cycle list, cycle form, cycle detail
 * with its lifecycle and enrolment, goal sheet, HR finalization, and the employee's own appraisals
 * with the manager review. These screens build their views in code without ids, so the file-level
 * helpers walk the whole view tree and find views by type, text and position. Loading and posting
 * may finish after a single settle(), so shows, click and posted wait through waitFor until the
 * expected text, button or request is there. Each test feeds replies through serve or load and
 * reads posted bodies back as JSONObject.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import hrserver.HrServerStub
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Views of these screens are built in code without ids: they are found by type and text.
internal fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
/**
 * Starts from the window's decor view, so dialogs and other windows are not included.
 */
internal fun Activity.all() = window.decorView.all()
/**
 * Keeps plain TextViews only, leaving out buttons and input fields, and joins them with newlines;
 * a multi-line expected text therefore matches consecutive labels, or one label holding line
 * breaks.
 */
internal fun Activity.shown() = all().filter { it is TextView && it !is Button && it !is EditText }.joinToString("\n") { (it as TextView).text }
internal fun Activity.hasButton(t: String) = all().any { it is Button && it.text == t }
/** Taps the card holding a text that starts with [t]. */
internal fun Activity.tapCard(t: String) = (all().first { it is TextView && it.text.startsWith(t) }.parent as View).performClick()
internal fun Activity.edits() = all().filterIsInstance<EditText>()
internal fun Activity.spinners() = all().filterIsInstance<Spinner>()
internal fun AlertDialog.all() = window!!.decorView.all()
/** Waits up to [ms] for [ok]: settle() may return before a call handed to the IO pool (or CameraX) has started. */
internal fun waitFor(ms: Long = 5000, ok: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (!ok()) { if (System.currentTimeMillis() > end) return false; settle(100) }
    settle(); return true
}
internal fun Activity.shows(t: String) = waitFor { shown().contains(t) }
/**
 * Waits for the button but goes on even if it never appears, in which case first() throws
 * NoSuchElementException.
 */
internal fun Activity.click(t: String) { waitFor { hasButton(t) }; all().first { it is Button && it.text == t }.performClick(); settle() }
/**
 * Returns the body of the most recent matching POST as JSON; an empty body parses as {}, and if no
 * such POST arrived within the wait, last() throws.
 */
internal fun HrServerStub.posted(path: String): JSONObject {
    waitFor { requests.any { it.method == "POST" && it.path == "/api/$path" } }
    return JSONObject(requests.last { it.method == "POST" && it.path == "/api/$path" }.body.ifEmpty { "{}" })
}
internal fun HrServerStub.postCount() = requests.count { it.method == "POST" }

@RunWith(RobolectricTestRunner::class)
class PerformanceTest {

    /**
     * Shared cycle reply: 3 enrolled and 1 finalized feed the list line, and the draft status is
     * swapped for active by text replace later.
     */
    private val cycle = """{"id":5,"cycle_name":"FY26 H1","period_from":"2026-04-01","period_to":"2026-09-30",
        "self_appraisal_due":"2026-10-10","status":"draft","enrolled":3,"finalized":1}"""

    @Test fun cycleListOpensDetailAndForm_emptyAndFailedLoads() {
        signIn("HR", "performance.add")
        serve("""{"GET /api/performance/cycles":{"success":true,"data":{"items":[$cycle]}}}""")
        val list = launch<PerfCyclesActivity>()
        // Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy; the counts close the line.
        assertTrue(list.shows("FY26 H1  ·  DRAFT\n01/04/2026 → 30/09/2026  ·  3 enrolled · 1 finalized"))
        list.tapCard("FY26 H1")
        val detail = startedFrom(list)!!
        assertEquals(PerfCycleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(5, detail.getIntExtra("cycle_id", 0))
        // performance.add is what shows "+ New Cycle"; with only view it must be hidden, as
        // checked below.
        list.click("+ New Cycle")
        assertEquals(PerfCycleFormActivity::class.java.name, startedFrom(list)!!.component!!.className)

        signIn("HR", "performance.view")
        serve("""{"GET /api/performance/cycles":{"success":true,"data":{"items":[]}}}""")
        val empty = launch<PerfCyclesActivity>()
        assertTrue(empty.shows("No appraisal cycles yet."))
        assertFalse(empty.hasButton("+ New Cycle"))

        serve("""{"GET /api/performance/cycles":{"_status":500,"success":false,"message":"DB down"}}""")
        // A failed load must close the screen and toast the server's message.
        launch<PerfCyclesActivity>().let { a -> assertTrue(waitFor { a.isFinishing }) }
        assertEquals("DB down", lastToast())
    }

    @Test fun cycleFormNeedsNameAndPeriodThenCreates() {
        signIn("HR", "performance.add")
        val stub = serve()
        val form = launch<PerfCycleFormActivity>()
        form.edits()[0].setText("FY26 H2")
        form.click("Create Cycle")
        assertEquals("Name and period dates are required.", lastToast())
        // A name alone is not enough: without both period dates nothing is posted.
        assertEquals(0, stub.postCount())

        form.edits()[1].setText("01/10/2026"); form.edits()[2].setText("31/03/2027")
        form.click("Create Cycle")
        val body = stub.posted("performance/cycles/store")
        assertEquals("FY26 H2", body.getString("cycle_name"))
        assertEquals("2026-10-01", body.getString("period_from"))
        assertEquals("2027-03-31", body.getString("period_to"))
        // An empty due date is left out of the body rather than sent empty.
        assertFalse(body.has("self_appraisal_due"))
        assertTrue(waitFor { form.isFinishing })
    }

    @Test fun cycleDetailLifecycleEnrolmentRosterAndEdit() {
        signIn("HR", "performance.edit", "performance.add", "performance.delete")
        val stub = serve("""{"GET /api/performance/cycles/5":{"success":true,"data":{"cycle":$cycle,
            "appraisals":[{"id":9,"employee_id":44,"status":"pending","employee_code":"E44","employee_name":"Ravi",
              "goal_count":2,"weightage_sum":60,"manager_name":"Asha"}],
            "available_employees":[{"id":1},{"id":2}]}}}""")
        // The detail has one pending appraisal and two employees not yet enrolled.
        val d = launch<PerfCycleDetailActivity> { putExtra("cycle_id", 5) }
        assertTrue(d.shows("FY26 H1  ·  DRAFT"))
        assertTrue(d.shows("awaiting self-appraisal  ·  2 goal(s), weightage 60%  ·  mgr Asha"))

        d.click("Activate")
        stub.posted("performance/cycles/5/activate")
        // The label counts available_employees, so two entries give "(2 remaining)"; the enroll
        // body must carry mode "all".
        d.click("Enroll all active employees (2 remaining)")
        assertEquals("all", stub.posted("performance/cycles/5/enroll").getString("mode"))
        d.click("Remove"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("performance/appraisals/9/unenroll")

        d.click("Goals")
        // Goals opens the sheet for the cycle and the appraisal's employee_id, 44 here, not the
        // appraisal id.
        startedFrom(d)!!.let { assertEquals(5, it.getIntExtra("cycle_id", 0)); assertEquals(44, it.getIntExtra("employee_id", 0)) }
        d.click("Finalize")
        assertEquals(9, startedFrom(d)!!.getIntExtra("appraisal_id", 0))
        d.click("Edit")
        val form = launch<PerfCycleFormActivity>(startedFrom(d)!!)
        // The fourth input holds self_appraisal_due, shown as 10/10/2026, and Save Changes posts
        // the unchanged dates back as yyyy-MM-dd.
        assertEquals("10/10/2026", form.edits()[3].text.toString())
        form.click("Save Changes")
        assertEquals("2026-04-01", stub.posted("performance/cycles/5/update").getString("period_from"))

        // An active cycle goes to review only after a confirmation; a draft one can be deleted.
        stub.load("""{"GET /api/performance/cycles/5":{"success":true,"data":{"cycle":${cycle.replace("draft", "active")}}}}""")
        val active = launch<PerfCycleDetailActivity> { putExtra("cycle_id", 5) }
        assertTrue(active.shows("FY26 H1  ·  ACTIVE"))
        // An active cycle offers neither Activate nor Delete.
        assertFalse(active.hasButton("Activate") || active.hasButton("Delete"))
        val before = stub.postCount()
        active.click("To Review")
        // To Review posts nothing until its confirmation is accepted.
        assertEquals(before, stub.postCount())
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("performance/cycles/5/review")
        // Delete is tapped on the first screen, d, which still shows the draft cycle; a confirmed
        // delete must close it.
        d.click("Delete"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("performance/cycles/5/delete")
        assertTrue(waitFor { d.isFinishing })
    }

    @Test fun goalSheetAddsAndDeletesGoals() {
        signIn("HR", "performance.add", "performance.delete")
        val stub = serve("""{"GET /api/performance/cycles/5/goals/44":{"success":true,"data":{"cycle":$cycle,
            "employee":{"id":44,"employee_code":"E44","employee_name":"Ravi"},"weightage_sum":60,
            "goals":[{"id":3,"goal_title":"Ship v2","goal_type":"kra","weightage":60,"target":"By Q3"}]}}}""")
        val g = launch<PerfGoalsActivity> { putExtra("cycle_id", 5); putExtra("employee_id", 44) }
        // The total below 100 adds the "(should be 100%)" hint, and the goal type is shown in
        // upper case.
        assertTrue(g.shows("Total weightage: 60%  (should be 100%)\nShip v2  ·  KRA 60%\nBy Q3"))

        g.click("Add Goal")
        // An empty title is refused before any request.
        assertEquals("Goal title required", lastToast())
        assertEquals(0, stub.postCount())
        // Type position 1 must send "kpi", and the weightage text "40" must be sent as the number
        // 40.
        g.edits()[0].setText("Cut churn"); g.spinners()[0].setSelection(1); g.edits()[1].setText("40")
        g.click("Add Goal")
        val body = stub.posted("performance/cycles/5/goals/44/store")
        assertEquals("kpi", body.getString("goal_type")); assertEquals(40, body.getInt("weightage"))

        g.click("Delete"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("performance/goals/3/delete")
    }

    @Test fun finalizationPresetsManagerRatingAndNeedsARating() {
        signIn("HR", "performance.edit")
        val stub = serve("""{"GET /api/performance/appraisals/9":{"success":true,"data":{"appraisal":{"id":9,
            "status":"manager_done","self_rating":"3.5","manager_rating":"4.0","employee_name":"Ravi"},"goals":[]}}}""")
        val f = launch<PerfFinalizeActivity> { putExtra("appraisal_id", 9) }
        assertTrue(f.shows("Status: MANAGER DONE"))
        // The first spinner is the final rating and the second the recommendation.
        val (rating, reco) = f.spinners()
        // The final rating starts at the manager's rating, "4.0".
        assertEquals("4.0", rating.selectedItem)
        rating.setSelection(0)
        f.click("Save Finalization")
        // Position 0 counts as no rating, so nothing is posted.
        assertEquals("Select the final rating.", lastToast())
        assertEquals(0, stub.postCount())

        // Going by the asserted values, rating position n stands for (n+1)/2, so 8 sends "4.5";
        // recommendation position 1 sends "increment", and increment_pct is sent as the text "8".
        rating.setSelection(8); reco.setSelection(1); f.edits()[0].setText("8")
        f.click("Save Finalization")
        val body = stub.posted("performance/appraisals/9/finalize")
        assertEquals("4.5", body.getString("final_rating"))
        assertEquals("increment", body.getString("recommendation"))
        assertEquals("8", body.getString("increment_pct"))
        assertTrue(waitFor { f.isFinishing })

        // Without edit permission a finalized appraisal is only shown.
        signIn("Staff", "performance.view")
        stub.load("""{"GET /api/performance/appraisals/9":{"success":true,"data":{"appraisal":{"id":9,
            "status":"finalized","final_rating":"4.5","recommendation":"increment"}}}}""")
        val view = launch<PerfFinalizeActivity> { putExtra("appraisal_id", 9) }
        assertTrue(view.shows("Final 4.5 · INCREMENT"))
        assertFalse(view.hasButton("Save Finalization"))
    }

    @Test fun myAppraisalsOpenTheFormForSelfAndReview() {
        // The signed-in user has employee id 44, and the reply holds one appraisal of their own
        // and one team review.
        signIn("Staff", "my_appraisal.view", employeeId = 44)
        val stub = serve("""{"GET /api/me/appraisals":{"success":true,"data":{
            "mine":[{"id":7,"status":"pending","cycle_name":"FY26 H1","period_from":"2026-04-01","period_to":"2026-09-30",
              "self_appraisal_due":"2026-10-10","manager_name":"Asha"}],
            "team_reviews":[{"id":8,"status":"self_done","self_rating":"3.5","cycle_name":"FY26 H1",
              "manager_review_due":"2026-10-20","employee_code":"E45","employee_name":"Mina","designation_name":"Analyst"}]}},
          "GET /api/me/appraisals/7":{"success":true,"data":{"mode":"self","appraisal":{"id":7,"status":"pending"},
            "goals":[{"id":3,"goal_title":"Ship v2","weightage":100}]}},
          "GET /api/me/appraisals/8":{"success":true,"data":{"mode":"review","appraisal":{"id":8,"status":"self_done"},
            "goals":[{"id":4,"goal_title":"Close books","weightage":100,"r_self":"3.5"}]}}}""")
        val list = launch<MyAppraisalsActivity>()
        // The own appraisal shows its period and self due date; the team review shows employee,
        // designation, cycle, self rating and review due date.
        assertTrue(list.shows("FY26 H1  ·  PENDING\n01/04/2026 → 30/09/2026  ·  Self due 10/10/2026"))
        assertTrue(list.shows("E45 · Mina  ·  SELF DONE\nAnalyst  ·  FY26 H1\nSelf rating 3.5  ·  Review due 20/10/2026"))

        list.tapCard("FY26 H1")
        val self = launch<AppraisalFormActivity>(startedFrom(list)!!)
        self.click("Submit Self-Appraisal")
        // Every goal needs a rating before the overall rating is even checked; neither refusal
        // posts anything.
        assertEquals("Rate every goal before submitting.", lastToast())
        self.spinners()[0].setSelection(9)
        self.click("Submit Self-Appraisal")
        assertEquals("Select an overall rating.", lastToast())
        assertEquals(0, stub.postCount())
        // The second spinner is the overall rating: position 7 sends "4.0", and the goal at
        // position 9 sends "5.0".
        self.spinners()[1].setSelection(7); self.edits().last().setText("Good half")
        self.click("Submit Self-Appraisal")
        val sb = stub.posted("me/appraisals/7/self")
        assertEquals("4.0", sb.getString("self_rating")); assertEquals("Good half", sb.getString("self_comments"))
        assertEquals("5.0", sb.getJSONArray("goals").getJSONObject(0).getString("rating"))

        list.tapCard("E45")
        val review = launch<AppraisalFormActivity>(startedFrom(list)!!)
        assertTrue(review.shows("Employee: 3.5"))
        // Spinners are goal rating, overall rating and recommendation: position 6 of each rating
        // sends "3.5", and recommendation position 2 sends "promotion".
        review.spinners()[0].setSelection(6); review.spinners()[1].setSelection(6); review.spinners()[2].setSelection(2)
        review.edits().last().setText("Solid")
        review.click("Submit Manager Review")
        val rb = stub.posted("me/appraisals/8/review")
        assertEquals("3.5", rb.getString("manager_rating")); assertEquals("Solid", rb.getString("manager_comments"))
        assertEquals("promotion", rb.getString("recommendation"))

        // View mode: a pending appraisal awaits the self-appraisal.
        stub.load("""{"GET /api/me/appraisals/7":{"success":true,"data":{"mode":"view","appraisal":{"id":7,"status":"pending"}}}}""")
        // In view mode a pending appraisal shows only that it awaits the self-appraisal.
        assertTrue(launch<AppraisalFormActivity> { putExtra("appraisal_id", 7) }.shows("Awaiting self-appraisal."))
        // A reply with neither list must show the empty text.
        stub.load("""{"GET /api/me/appraisals":{"success":true,"data":{}}}""")
        assertTrue(launch<MyAppraisalsActivity>().shows("No appraisals yet."))
    }
}
