/*
 * Drives the contractor billing screens against the stub server: the dashboard, a contractor's
 * invoice list, the invoice form, the invoice detail with its payments, and work orders. Each test
 * stores a session with chosen permissions, loads the routes it needs and launches a screen. Where
 * one screen starts another, the test launches the started intent, so the extras arrive as the app
 * sent them. Taps on rows and dialog buttons are followed by settle, so each request and reload
 * finishes before rows or the stub's recorded requests are read. Create, edit and delete controls
 * are also checked to disappear when only the view permission is held.
 */
package com.talsalor.app.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Flattens a view tree depth-first, the view itself first. Forms and buttons built in code can
     * then be found by hint or text without ids.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    /**
     * Takes the first EditText whose hint matches exactly, including the asterisk on required
     * fields, and throws if none does.
     */
    private fun View.edit(hint: String) = all().filterIsInstance<EditText>().first { it.hint == hint }
    /**
     * Searches the whole window, so a button is found by its label wherever the screen adds it.
     */
    private fun Activity.button(text: String) = window.decorView.all().filterIsInstance<Button>().first { it.text == text }
    private fun Activity.rowView(i: Int) = findViewById<RecyclerView>(R.id.rv).rowAt(i)
    private fun Activity.row(i: Int, id: Int = R.id.tv_title) = rowView(i).findViewById<TextView>(id).text.toString()
    /**
     * Contractor 3 matches the id in the invoices route key, so the list's request finds its reply
     * in the stub.
     */
    private fun contractorIntent() = Intent(org.robolectric.RuntimeEnvironment.getApplication(), InvoicesActivity::class.java)
        .putExtra("contractor_id", 3)

    /**
     * Shared route used by most tests: one part-paid invoice with id 11 and one work order with id
     * 5. The form's spinner and the detail screen rely on these ids.
     */
    private val invoices = """"GET /api/billing/contractor/3/invoices":{"success":true,"data":{"contractor":{"id":3,"contractor_name":"Build Co"},
        "invoices":[{"id":11,"invoice_number":"INV-11","grand_total":5900,"invoice_date":"2025-03-01","wo_number":"WO-1",
        "due_date":"2025-03-31","paid_amount":2000,"status":"part_paid"}],"work_orders":[{"id":5,"wo_number":"WO-1","wo_value":100000}]}}"""

    @Test fun dashboardShowsKpisAndOpensAContractorsInvoicesOrAnInvoice() {
        signIn("Accounts", "contractors.view")
        serve("""{"GET /api/billing/dashboard":{"success":true,"data":{"kpi":{"total_invoices":3,"total_billed":15000,"total_paid":5000,
            "outstanding":10000,"paid_count":1,"overdue_count":1},
            "by_contractor":[{"id":3,"contractor_name":"Build Co","invoice_count":2,"billed":12000,"paid":2000,"outstanding":10000}],
            "recent":[{"id":11,"invoice_number":"INV-11","grand_total":5900,"contractor_name":"Build Co","status":"part_paid"}]}}}""")
        val a = launch<BillingDashboardActivity>()
        // The KPI line joins the counts and amounts with middle dots on one line and puts the paid
        // and overdue counts on a second line.
        assertEquals("3 invoices · Billed ₹15000 · Paid ₹5000 · Outstanding ₹10000\n1 paid · 1 overdue",
            a.findViewById<TextView>(R.id.tv_counts).text.toString())
        assertEquals("Build Co", a.row(0))
        // The per-contractor badge shows the outstanding amount.
        assertEquals("DUE ₹10000", a.row(0, R.id.tv_badge))
        // Clicking the body of a per-contractor row starts that contractor's invoice list with its
        // id as the contractor_id extra.
        a.rowView(0).findViewById<View>(R.id.row_body).performClick()
        startedFrom(a)!!.let { assertEquals(InvoicesActivity::class.java.name, it.component!!.className); assertEquals(3, it.getIntExtra("contractor_id", 0)) }

        // Selecting index 1 of the filter switches the list from per-contractor totals to recent
        // invoices. Each invoice badge shows its status with the underscore turned into a space.
        a.findViewById<Spinner>(R.id.sp_filter).setSelection(1); settle()
        assertEquals("INV-11 · ₹5900", a.row(0))
        assertEquals("PART PAID", a.row(0, R.id.tv_badge))
        a.rowView(0).findViewById<View>(R.id.row_body).performClick()
        startedFrom(a)!!.let { assertEquals(InvoiceDetailActivity::class.java.name, it.component!!.className); assertEquals(11, it.getIntExtra("id", 0)) }
    }

    @Test fun invoicesOfAContractorOpenDetailFormAndWorkOrders() {
        signIn("Accounts", "contractors.view", "contractors.add")
        val s = serve("{$invoices}")
        val a = launch<InvoicesActivity>(contractorIntent())
        assertEquals("/api/billing/contractor/3/invoices", s.requests.last().path)
        assertEquals("Invoices · Build Co", a.title.toString())
        // The subtitle joins invoice date, work order, due date and paid amount in that order.
        assertEquals("2025-03-01 · WO WO-1 · due 2025-03-31 · paid ₹2000", a.row(0, R.id.tv_subtitle))
        a.rowView(0).findViewById<View>(R.id.row_body).performClick()
        assertEquals(11, startedFrom(a)!!.getIntExtra("id", 0))
        a.findViewById<View>(R.id.btn_new).performClick()
        startedFrom(a)!!.let { assertEquals(InvoiceFormActivity::class.java.name, it.component!!.className); assertEquals(3, it.getIntExtra("contractor_id", 0)) }
        a.button("Work orders").performClick()
        startedFrom(a)!!.let { assertEquals(WorkOrdersActivity::class.java.name, it.component!!.className); assertEquals(3, it.getIntExtra("contractor_id", 0)) }

        // After signing in again without contractors.add and relaunching, the New button is
        // hidden. The routes stay loaded because serve is not called again.
        signIn("Accounts", "contractors.view")
        assertEquals(View.GONE, launch<InvoicesActivity>(contractorIntent()).findViewById<View>(R.id.btn_new).visibility)
    }

    @Test fun invoiceFormTotalsItemsAndCreates() {
        signIn("Accounts", "contractors.view", "contractors.add")
        val s = serve("{$invoices}")
        val list = launch<InvoicesActivity>(contractorIntent())
        list.findViewById<View>(R.id.btn_new).performClick()
        val f = launch<InvoiceFormActivity>(startedFrom(list)!!)
        val form = f.window.decorView
        // Saving an empty form only shows a toast, and no POST reaches the stub.
        f.button("Save").performClick(); settle()
        assertEquals("Invoice number required", lastToast())
        assertFalse(s.requests.any { it.method == "POST" })

        form.edit("Invoice number *").setText("INV-12")
        form.edit("Description *").setText("Labour")
        form.edit("Qty").setText("2"); form.edit("Rate").setText("150")
        form.edit("CGST %").setText("9"); form.edit("TDS %").setText("1")
        // The line amount is 2 × 150 = 300. The expected total 324 is 300 plus 27 for 9% CGST,
        // minus 3 for 1% TDS.
        assertTrue(form.all().filterIsInstance<TextView>().any { it.text == "= ₹300" })
        assertTrue(form.all().filterIsInstance<TextView>().any { it.text.endsWith("TDS ₹3 · Other ₹0 · Total ₹324") })
        // Index 1 of the first spinner picks the only work order served, which is why the body
        // carries work_order_id 5.
        form.all().filterIsInstance<Spinner>()[0].setSelection(1)
        f.button("Save").performClick(); settle()
        val r = s.requests.last()
        assertEquals("/api/billing/invoice/store", r.path)
        // The prefix check fixes the order of the leading keys. Numbers typed into text fields go
        // out as doubles, for example 9 becomes 9.0.
        assertTrue(r.body, r.body.startsWith("""{"contractor_id":3,"invoice_number":"INV-12","work_order_id":5,"cgst_rate":9.0"""))
        assertTrue(r.body.contains(""""items":[{"description":"Labour","quantity":2.0,"rate":150.0,"amount":300.0}]"""))
        // A successful create finishes the form activity.
        assertTrue(f.isFinishing)
    }

    @Test fun invoiceDetailRecordsAndDeletesPaymentsAndCancels() {
        signIn("Accounts", "contractors.view", "contractors.edit", "contractors.delete")
        val s = serve("""{$invoices, "GET /api/billing/invoice/11":{"success":true,"data":{"invoice":{"id":11,"invoice_number":"INV-11",
            "subtotal":5000,"cgst_rate":9,"cgst_amount":450,"grand_total":5900,"paid_amount":2000,"status":"part_paid"},
            "contractor":{"id":3,"contractor_name":"Build Co"},"items":[{"description":"Labour","quantity":10,"rate":500,"amount":5000}],
            "payments":[{"id":5,"invoice_id":11,"amount":2000,"mode":"bank_transfer","payment_date":"2025-03-10","reference_no":"UTR1"}]}}}""")
        val list = launch<InvoicesActivity>(contractorIntent())
        list.rowView(0).findViewById<View>(R.id.row_body).performClick()
        val a = launch<InvoiceDetailActivity>(startedFrom(list)!!)
        // The title joins the invoice number with the spaced, upper-case status.
        assertEquals("INV-11 · PART PAID", a.findViewById<TextView>(R.id.tv_title).text.toString())
        val summary = a.findViewById<TextView>(R.id.tv_counts).text.toString()
        assertTrue(summary, summary.contains("• Labour · 10 × ₹500 = ₹5000") && summary.contains("Total ₹5900 · Paid ₹2000"))
        assertEquals("₹2000 · bank transfer", a.row(0))
        assertEquals("10/03/2025 · UTR1", a.row(0, R.id.tv_subtitle))

        a.findViewById<View>(R.id.btn_new).performClick()
        // Confirming the payment dialog with no amount only shows a toast and sends nothing.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Amount required", lastToast())
        assertFalse(s.requests.any { it.method == "POST" })
        a.findViewById<View>(R.id.btn_new).performClick()
        // 3900 is the grand total 5900 less the 2000 already paid. The mode is left untouched and
        // goes out as bank_transfer.
        latestDialog().window!!.decorView.edit("Amount *").setText("3900")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val posts = { s.requests.filter { it.method == "POST" } }
        assertEquals("/api/billing/invoice/11/payment", posts()[0].path)
        assertEquals("""{"amount":3900.0,"mode":"bank_transfer"}""", posts()[0].body)

        // Delete asks for confirmation first. The path carries both the invoice id 11 and the
        // payment id 5.
        a.rowView(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/billing/invoice/11/payment/5/delete", posts()[1].path)
        a.button("Cancel invoice").performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("/api/billing/invoice/11/cancel", posts()[2].path)

        signIn("Accounts", "contractors.view")
        // With only the view permission, the add-payment button and each payment row's delete
        // button are hidden.
        val ro = launch<InvoiceDetailActivity>(Intent(a, InvoiceDetailActivity::class.java).putExtra("id", 11))
        assertEquals(View.GONE, ro.findViewById<View>(R.id.btn_new).visibility)
        assertEquals(View.GONE, ro.rowView(0).findViewById<View>(R.id.btn_delete).visibility)
    }

    @Test fun workOrdersOfAContractorListCreateEditDelete() {
        signIn("Accounts", "contractors.view", "contractors.add", "contractors.edit", "contractors.delete")
        val s = serve("""{$invoices, "GET /api/contractors/3/work-orders":{"success":true,"data":{"contractor":{"id":3,"contractor_name":"Build Co"},
            "orders":[{"id":5,"contractor_id":3,"wo_number":"WO-1","site_name":"Plant A","wo_value":100000,"invoice_count":1,"status":"active"}]}}}""")
        // The screen is reached through the invoice list's Work orders button, so it receives the
        // contractor_id extra.
        val list = launch<InvoicesActivity>(contractorIntent())
        list.button("Work orders").performClick()
        val a = launch<WorkOrdersActivity>(startedFrom(list)!!)
        assertEquals("WO-1 · Plant A", a.row(0))
        assertEquals("₹100000 · 1 inv", a.row(0, R.id.tv_subtitle))

        a.findViewById<View>(R.id.btn_new).performClick()
        // Confirming the new-order dialog empty only shows a toast. The later check that the first
        // POST is the store shows that nothing was sent.
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals("WO number required", lastToast())
        a.findViewById<View>(R.id.btn_new).performClick()
        latestDialog().window!!.decorView.edit("WO number *").setText("WO-2")
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        val posts = { s.requests.filter { it.method == "POST" }.map { it.path } }
        assertEquals(listOf("/api/contractors/3/work-orders/store"), posts())

        // Clicking a row opens the edit dialog already filled, so confirming without changes posts
        // an update for order 5. Update and delete paths carry the order id but not the contractor
        // id.
        a.rowView(0).findViewById<View>(R.id.row_body).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        a.rowView(0).findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().tap(AlertDialog.BUTTON_POSITIVE)
        // drop(1) skips the store request, which was recorded first.
        assertEquals(listOf("/api/contractor-work-orders/5/update", "/api/contractor-work-orders/5/delete"), posts().drop(1))
    }
}
