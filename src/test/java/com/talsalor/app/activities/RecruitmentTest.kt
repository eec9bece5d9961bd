/*
 * Tests the recruitment screens (openings list, opening form, candidates list, candidate form and
 * candidate detail) under Robolectric against a stub that returns canned JSON and records
 * requests. The screens are driven by their visible text: click and tapCard find controls by
 * label, shows checks rendered text, and posted returns the parsed body of the POST to a path so
 * its fields can be asserted. waitFor is used wherever spinners or edit-mode fields fill only
 * after their data arrives.
 */
package com.talsalor.app.activities

import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.Spinner
import com.talsalor.app.lastToast
import com.talsalor.app.latestDialog
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.tap
import com.talsalor.app.utils.Dates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RecruitmentTest {

    @Test fun openingsShowPipelineAndCloseReopenDelete() {
        signIn("HR", "recruitment.add", "recruitment.edit", "recruitment.delete")
        val stub = serve("""{"GET /api/recruitment/openings":{"success":true,"data":{"pipeline":{"applied":2,"offered":0},
            "items":[{"id":4,"title":"Driver","status":"open","designation_name":"Driver","vacancies":2,"candidate_count":0},
                     {"id":6,"title":"Clerk","status":"closed","employment_type":"fixed_term","candidate_count":3}]}}}""")
        val o = launch<RecruitOpeningsActivity>()
        // The pipeline line lists only non-zero stages: applied 2 appears and offered 0 does not.
        assertTrue(o.shows("Pipeline: applied 2\n"))
        assertTrue(o.shows("Driver  ·  OPEN\nDriver  ·  2 vacancy(ies)  ·  0 candidate(s)"))
        // Missing vacancies shows as 1, and fixed_term shows with its underscore as a space.
        assertTrue(o.shows("Clerk  ·  CLOSED\nfixed term  ·  1 vacancy(ies)  ·  3 candidate(s)"))

        // Tapping a card starts the candidates screen with the opening's id and status as extras.
        o.tapCard("Driver  ·")
        startedFrom(o)!!.let {
            assertEquals(RecruitCandidatesActivity::class.java.name, it.component!!.className)
            assertEquals(4, it.getIntExtra("opening_id", 0)); assertEquals("open", it.getStringExtra("opening_status"))
        }
        o.click("+ New Opening")
        // The form is started without opening_id, and that absence is what makes the form create
        // rather than edit.
        assertFalse(startedFrom(o)!!.hasExtra("opening_id"))
        // The first Edit button belongs to the first card, so it passes opening 4.
        o.click("Edit")
        assertEquals(4, startedFrom(o)!!.getIntExtra("opening_id", 0))

        // Close shows on the open opening and Reopen on the closed one, each posting to its own
        // opening's path.
        o.click("Close"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("recruitment/openings/4/close")
        o.click("Reopen")
        stub.posted("recruitment/openings/6/reopen")
        // Only the opening without candidates can be deleted.
        assertEquals(1, o.all().count { it is android.widget.Button && it.text == "Delete" })
        o.click("Delete"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("recruitment/openings/4/delete")
    }

    /**
     * Lookup lists for the form's spinners, each with one item. Each spinner therefore holds a
     * leading entry plus that one item, a count of 2.
     */
    private val masters = """
        "GET /api/departments":{"success":true,"data":{"items":[{"id":2,"department_name":"Ops"}],"page":1,"per_page":100,"total":1,"total_pages":1}},
        "GET /api/designations":{"success":true,"data":{"items":[{"id":3,"designation_name":"Driver"}],"page":1,"per_page":100,"total":1,"total_pages":1}},
        "GET /api/branches":{"success":true,"data":{"items":[{"id":7,"branch_name":"Pune"}],"page":1,"per_page":100,"total":1,"total_pages":1}}"""

    @Test fun openingFormCreatesAndEdits() {
        signIn("HR", "recruitment.add", "recruitment.edit")
        val stub = serve("""{$masters,
            "GET /api/recruitment/openings/4":{"success":true,"data":{"opening":{"id":4,"title":"Driver","department_id":2,
              "branch_id":7,"status":"on_hold","vacancies":2,"salary_range_min":18000.0,"posted_on":"2026-03-01"}}}}""")
        val f = launch<RecruitOpeningFormActivity>()
        // A blank title is refused locally with no POST.
        f.click("Create Opening")
        assertEquals("Title is required.", lastToast())
        assertEquals(0, stub.postCount())
        // Waits for spinner 1 (designations) to fill before choosing. Position 1 is its one entry,
        // id 3.
        assertTrue(waitFor { f.spinners()[1].count == 2 })
        f.edits()[0].setText("Cook"); f.spinners()[1].setSelection(1)
        f.click("Create Opening")
        val body = stub.posted("recruitment/openings/store")
        assertEquals("Cook", body.getString("title")); assertEquals(3, body.getInt("designation_id"))
        // A new opening defaults to status open and to today's date in yyyy-MM-dd as posted_on.
        assertEquals("open", body.getString("status")); assertEquals(Dates.toYyyyMmDd(Date()), body.getString("posted_on"))
        assertTrue(waitFor { f.isFinishing })

        // The opening_id extra switches the form to edit mode, loading opening 4.
        val e = launch<RecruitOpeningFormActivity> { putExtra("opening_id", 4) }
        assertTrue(waitFor { e.edits()[0].text.toString() == "Driver" })
        assertEquals("Pune", e.spinners()[2].selectedItem)
        // 18000.0 is shown without a decimal part.
        assertEquals("18000", e.edits()[3].text.toString())
        e.click("Save Changes")
        val up = stub.posted("recruitment/openings/4/update")
        // The update keeps the loaded department, status and posted_on. It leaves designation_id
        // out, since the opening had none.
        assertEquals(2, up.getInt("department_id")); assertFalse(up.has("designation_id"))
        assertEquals("on_hold", up.getString("status")); assertEquals("2026-03-01", up.getString("posted_on"))
    }

    @Test fun candidatesListSearchesAndOpensForms() {
        signIn("HR", "recruitment.add")
        val stub = serve("""{"GET /api/recruitment/candidates":{"success":true,"data":{"items":[
            {"id":8,"full_name":"Asha K","status":"interview_scheduled","mobile":"98450","experience_years":3.0}]}}}""")
        val c = launch<RecruitCandidatesActivity> {
            putExtra("opening_id", 4); putExtra("opening_title", "Driver"); putExtra("opening_status", "open")
        }
        // The screen title is taken from the opening_title extra.
        assertEquals("Driver", c.title)
        // The status is upper-cased with underscores as spaces, and 3.0 years shows as "3 yr exp".
        assertTrue(c.shows("Asha K  ·  INTERVIEW SCHEDULED\n98450  ·  3 yr exp"))
        c.edits()[0].setText("asha"); c.click("Search")
        val q = stub.requests.last().query!!
        // The search sends both the opening filter and the typed text as query parameters.
        assertTrue(q.contains("opening=4") && q.contains("q=asha"))
        c.tapCard("Asha K")
        assertEquals(8, startedFrom(c)!!.getIntExtra("candidate_id", 0))
        c.click("+ Add Candidate")
        assertEquals(4, startedFrom(c)!!.getIntExtra("opening_id", 0))
        // A closed opening takes no new candidates.
        assertFalse(launch<RecruitCandidatesActivity> { putExtra("opening_id", 4); putExtra("opening_status", "closed") }
            .hasButton("+ Add Candidate"))
    }

    @Test fun candidateFormAddsAndEdits() {
        signIn("HR", "recruitment.add", "recruitment.edit")
        val stub = serve("""{"GET /api/recruitment/candidates/8":{"success":true,"data":{"candidate":{"id":8,"opening_id":4,
            "full_name":"Asha K","email":"a@k.in","expected_ctc":600000.0,"source":"portal"}}}}""")
        // The opening_id extra ties a new candidate to opening 4.
        val f = launch<RecruitCandidateFormActivity> { putExtra("opening_id", 4) }
        f.click("Add Candidate")
        assertEquals("Full name is required.", lastToast())
        assertEquals(0, stub.postCount())
        // Field 0 is the full name and field 2 the email.
        f.edits()[0].setText("Ravi M"); f.edits()[2].setText("r@m.in")
        // A refusal keeps the form open.
        stub.load("""{"POST /api/recruitment/candidates/store":{"success":false,"message":"Mobile already on file"}}""")
        f.click("Add Candidate")
        assertEquals("Mobile already on file", lastToast())
        assertFalse(f.isFinishing)
        stub.load("""{"POST /api/recruitment/candidates/store":{"success":true,"message":"Saved"}}""")
        f.click("Add Candidate")
        val b = stub.posted("recruitment/candidates/store")
        // The source defaults to other when none is chosen.
        assertEquals(4, b.getInt("opening_id")); assertEquals("r@m.in", b.getString("email")); assertEquals("other", b.getString("source"))

        val e = launch<RecruitCandidateFormActivity> { putExtra("candidate_id", 8) }
        // Field 5 is the expected CTC, and 600000.0 is shown as 600000.
        assertTrue(waitFor { e.edits()[5].text.toString() == "600000" })
        e.click("Save Changes")
        val u = stub.posted("recruitment/candidates/8/update")
        // The edit keeps the loaded opening and source.
        assertEquals(4, u.getInt("opening_id")); assertEquals("portal", u.getString("source"))
    }

    @Test fun candidateDetailMovesOffersConvertsAndHandlesInterviews() {
        signIn("HR", "recruitment.edit")
        val stub = serve("""{"GET /api/recruitment/candidates/8":{"success":true,"data":{"candidate":{"id":8,"full_name":"Asha K",
            "status":"selected","opening_title":"Driver","offer_ctc":500000.0,"offer_date":"2026-05-01"},
            "interviews":[{"id":11,"round_no":1,"interview_type":"technical","status":"scheduled",
              "scheduled_at":"2026-04-20 10:00","interviewer_name":"Ravi"}]}}}""")
        val d = launch<RecruitCandidateDetailActivity> { putExtra("candidate_id", 8) }
        // The header joins name and upper-cased status, with the opening title on the next line.
        assertTrue(d.shows("Asha K  ·  SELECTED\nDriver\n"))
        // The regex accepts any digits and commas, so the grouping of the amount is not pinned.
        assertTrue(waitFor { Regex("OFFER ₹[0-9,]+ on 01/05/2026").containsMatchIn(d.shown()) })
        assertTrue(d.shows("Round 1  ·  TECHNICAL  ·  SCHEDULED\n2026-04-20 10:00  ·  Ravi"))

        // Status spinner position 1 is sent as shortlisted.
        d.spinners()[0].setSelection(1); d.click("Move")
        assertEquals("shortlisted", stub.posted("recruitment/candidates/8/status").getString("status"))

        d.click("Record Offer")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Enter the offer CTC.", lastToast())
        // An empty CTC is refused, and postCount stays at the single status move.
        assertEquals(1, stub.postCount())
        d.click("Record Offer")
        latestDialog().let { dlg ->
            val (ctc, offered) = dlg.all().filterIsInstance<EditText>()
            // The offer date is typed as dd/MM/yyyy and sent as yyyy-MM-dd.
            ctc.setText("650000"); offered.setText("02/05/2026")
            dlg.tap(AlertDialog.BUTTON_POSITIVE)
        }
        val offer = stub.posted("recruitment/candidates/8/offer")
        assertEquals(650000.0, offer.getDouble("offer_ctc"), 0.0); assertEquals("2026-05-02", offer.getString("offer_date"))

        d.click("Convert to Employee"); latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        stub.posted("recruitment/candidates/8/convert")

        d.click("Outcome")
        latestDialog().let { dlg ->
            val (result, rating) = dlg.all().filterIsInstance<Spinner>()
            // Result position 1 is sent as no_show, and rating position 4 as the number 4.
            result.setSelection(1); rating.setSelection(4)
            dlg.tap(AlertDialog.BUTTON_POSITIVE)
        }
        val out = stub.posted("recruitment/interviews/11/outcome")
        assertEquals("no_show", out.getString("outcome_status")); assertEquals(4, out.getInt("rating"))
        d.click("Cancel")
        stub.posted("recruitment/interviews/11/cancel")

        // The detail screen's own EditTexts, in order: date, time and interviewer.
        val (date, time, who) = d.edits()
        val before = stub.postCount()
        d.click("Schedule")
        assertEquals("Pick the date.", lastToast())
        // "10h" is not in HH:MM form, so the time check fails and nothing posts.
        date.setText("02/05/2026"); time.setText("10h")
        d.click("Schedule")
        assertEquals("Enter the time as HH:MM.", lastToast())
        assertEquals(before, stub.postCount())
        time.setText("10:30"); who.setText("Mina")
        d.click("Schedule")
        val iv = stub.posted("recruitment/candidates/8/interviews/store")
        // Date and time are joined as "yyyy-MM-dd HH:mm" into scheduled_at.
        assertEquals("2026-05-02 10:30", iv.getString("scheduled_at"))
        assertEquals("Mina", iv.getString("interviewer_name"))
    }
}
