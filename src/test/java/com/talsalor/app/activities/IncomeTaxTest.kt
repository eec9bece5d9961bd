/*
 * Drives the income-tax screens under Robolectric against canned JSON responses keyed by method
 * and path, then checks the text the screens render and the requests they send. The first test
 * walks from a TDS register card into the declaration sheet, edits and saves it, checks that the
 * sheet refetches the computation, and checks that a locked sheet has no save button. The second
 * test opens an employee's own tax view, switches the financial year with the spinner, and checks
 * that a failed load closes the screen.
 */
package com.talsalor.app.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IncomeTaxTest {

    /**
     * Flattens a view tree depth-first, each parent before its children, so lookups can search a
     * whole screen.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * Joins the text of every TextView except inputs, one per line in tree order; buttons are
     * TextViews, so their labels are included too.
     */
    private fun shown(v: View) = all(v).filterIsInstance<TextView>().filter { it !is EditText }.joinToString("\n") { it.text }
    /**
     * Finds the one input with this hint; single throws if no input or more than one carries it,
     * so a duplicate hint fails the test.
     */
    private fun View.field(hint: String) = all(this).filterIsInstance<EditText>().single { it.hint == hint }

    private val declaration = """{"success":true,"data":{"fy":2024,"fy_label":"2024-25",
        "employee":{"id":9,"employee_code":"E009","employee_name":"Ravi Kumar","pan_number":"ABCDE1234F"},
        "declaration":{"regime":"old","status":"draft","declared_annual_gross":600000,"metro_city":1,"deductions_80c":150000}}}"""
    private val computation = """{"success":true,"data":{"fy":2024,"employee":{"id":9},
        "breakdown":{"regime":"old","gross_annual":600000,"taxable_income":90000,"slab_rows":[{"slab":"2.5L-5L","rate":5,"tax":7500}],
          "total_tax":7800,"months_remaining":8,"monthly_tds":650,"notes":["Rebate 87A not applicable"]},
        "monthly":[{"month":4,"year":2024,"gross":50000,"tds_deduction":650}]}}"""

    @Test fun registerCardOpensTheDeclarationWhichSavesAndShowsTheComputation() {
        signIn("HR Head", "tds.view", "tds.edit")
        val now = Calendar.getInstance()
        // Financial years start in April and Calendar months count from 0, so January to March
        // belong to the year before: February 2025 gives 2024, May 2025 gives 2025.
        val fy = if (now.get(Calendar.MONTH) < 3) now.get(Calendar.YEAR) - 1 else now.get(Calendar.YEAR)
        val server = serve("""{
          "GET /api/tds/dashboard": {"success":true,"data":{"fy":$fy,"rows":[
            {"id":9,"employee_code":"E009","employee_name":"Ravi Kumar","pan_number":"ABCDE1234F","regime":"old","status":"draft",
             "has_declaration":true,"monthly_tds":650,"ytd_tds":1300,"balance":6500}]}},
          "GET /api/tds/declaration/9": $declaration, "GET /api/tds/computation/9": $computation,
          "POST /api/tds/declaration/9/save": {"success":true,"data":{"id":4,"annual_tax":9100,"monthly_tds":975}}}""")
        val register = launch<TdsRegisterActivity>()
        // The register's first request asks for the current financial year.
        assertEquals("fy=$fy", server.requests[0].query)
        val card = register.findViewById<ViewGroup>(R.id.container).getChildAt(0)
        // Amounts are shown with digit grouping, so 1300 reads ₹1,300 and 6500 reads ₹6,500.
        assertEquals("E009 · Ravi Kumar  ·  ABCDE1234F\nOLD · DRAFT  ·  Monthly TDS ₹650  ·  YTD ₹1,300  ·  Balance ₹6,500", shown(card))

        card.performClick()
        val intent = startedFrom(register)!!
        assertEquals(9, intent.getIntExtra("employee_id", 0)); assertEquals(fy, intent.getIntExtra("fy", 0))
        // Overriding fy with 2024 pins the sheet to the year in the canned declaration, whatever
        // today's date is, which is why the save query below is fy=2024.
        val sheet = launch<TdsDeclarationActivity>(intent.putExtra("fy", 2024)).window.decorView
        assertTrue(shown(sheet).contains("E009 · Ravi Kumar  ·  PAN ABCDE1234F"))
        assertEquals("OLD", all(sheet).filterIsInstance<Spinner>().single().selectedItem)
        assertEquals("600000", sheet.field("Declared annual gross").text.toString())
        // The taxable income, slab rows, total, notes and monthly rows from the computation all
        // appear in the sheet text.
        listOf("Taxable income:  ₹90,000", "slab 2.5L-5L  ·  rate 5  ·  tax 7,500", "Total tax:  ₹7,800",
            "Months remaining:  8  ·  Monthly TDS:  ₹650", "• Rebate 87A not applicable", "Apr 2024:  gross ₹50,000  ·  TDS ₹650",
        ).forEach { assertTrue(it, shown(sheet).contains(it)) }

        sheet.field("Declared annual gross").setText("720000")
        // An emptied rent field is still sent, as 0.0, as the body check below shows.
        sheet.field("Rent paid / month").setText("")
        all(sheet).filterIsInstance<CheckBox>().single { it.text == "Proofs submitted" }.isChecked = true
        all(sheet).filterIsInstance<Button>().single { it.text == "Save declaration" }.performClick(); settle()
        val save = server.requests.single { it.method == "POST" }
        assertEquals("fy=2024", save.query)
        // Amounts go out as decimals (720000 as 720000.0), while the metro flag and the ticked
        // proofs box go out as the integer 1.
        listOf("\"regime\":\"old\"", "\"declared_annual_gross\":720000.0", "\"rent_paid_monthly\":0.0", "\"metro_city\":1",
            "\"deductions_80c\":150000.0", "\"proofs_submitted\":1").forEach { assertTrue(save.body, save.body.contains(it)) }
        assertEquals("Saved · annual tax ₹9,100 · monthly TDS ₹975", lastToast())
        // After a save the sheet refetches the computation, so that GET is the last request.
        assertEquals("/api/tds/computation/9", server.requests.last().path)

        // A sheet the server has locked has no save button.
        serve("""{"GET /api/tds/declaration/9": ${declaration.replace("\"fy\":2024,", "\"fy\":2024,\"can_edit\":false,")}}""")
        // The declaration served here carries can_edit false, inserted right after the fy field.
        val locked = launch<TdsDeclarationActivity> { putExtra("employee_id", 9); putExtra("fy", 2024) }.window.decorView
        assertTrue(shown(locked).contains("Declaration — FY 2024-25"))
        assertTrue(all(locked).none { it is Button && it.text == "Save declaration" })
    }

    @Test fun myTaxShowsOldRegimeDeductionsOnlyAndReloadsForAnotherYear() {
        signIn("Employee", employeeId = 9)
        // The second part of the label is the next year modulo 100: 2024 gives 2024-25 and 2023
        // gives 2023-24.
        fun myTax(fy: Int, regime: String) = """{"GET /api/me/tax": {"success":true,"data":{"fy":$fy,"fy_label":"$fy-${(fy + 1) % 100}",
            "fy_years":[2024,2023],"employee":{"id":9,"employee_code":"E009","employee_name":"Ravi Kumar"},
            "declaration":{"regime":"$regime","computed_annual_tax":7800,"monthly_tds":650,"deductions_80c":50000,"proofs_submitted":1},
            "ytd_gross":100000,"ytd_tds":1300,"monthly":[{"month":5,"year":$fy,"gross":50000,"tds_deduction":650}]}}}"""
        val server = serve(myTax(2024, "new"))
        val a = launch<MyTaxActivity>()
        // The first load sends no fy, so the year is left to the server's default.
        assertEquals(null, server.requests[0].query)
        var text = shown(a.findViewById(R.id.container))
        listOf("E009 · Ravi Kumar", "Regime:  NEW", "Monthly TDS:  ₹650", "Proofs submitted:  Yes", "TDS deducted:  ₹1,300",
            "May 2024:  gross ₹50,000  ·  TDS ₹650").forEach { assertTrue(it, text.contains(it)) }
        // Under the new regime the 80C line is hidden, even though the declaration carries
        // deductions_80c.
        assertFalse(text.contains("80C"))

        val again = serve(myTax(2023, "old"))
        // Index 1 of fy_years [2024,2023] is 2023, and every request made by the reload asks for
        // that year.
        a.findViewById<Spinner>(R.id.sp_fy).setSelection(1); settle()
        assertEquals(listOf("fy=2023"), again.requests.map { it.query }.distinct())
        text = shown(a.findViewById(R.id.container))
        assertTrue(text.contains("Declaration — FY 2023-24") && text.contains("80C:  ₹50,000"))

        serve("""{"GET /api/me/tax": {"_status":404,"success":false,"message":"No employee record"}}""")
        val failed = launch<MyTaxActivity>()
        // A 404 with a message shows that message and closes the screen.
        assertEquals("No employee record", lastToast()); assertTrue(failed.isFinishing)
    }
}
