package com.talsalor.app.activities

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.InvoiceShowData
import com.talsalor.app.api.models.PaymentPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One invoice (`id`): its totals and items above, its payments as rows. "+ Payment" records a
 * payment, a row's delete removes it, "Cancel invoice" cancels the invoice.
 */
class InvoiceDetailActivity : AppCompatActivity() {

    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var summary: TextView
    private lateinit var adapter: MasterRowAdapter
    private var invoiceId = 0
    private val canEdit = RoleGuard.can("contractors", "edit")
    private val canDelete = RoleGuard.can("contractors", "delete")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Invoice"
        invoiceId = intent.getIntExtra("id", 0)
        if (invoiceId == 0) { toast("Missing id"); finish(); return }

        val rv = findViewById<RecyclerView>(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById<TextView>(R.id.tv_empty).apply { text = "No payments yet" }
        // The filter strip holds the invoice summary; its spinner is not used here.
        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE
        findViewById<View>(R.id.sp_filter).visibility = View.GONE
        summary = findViewById(R.id.tv_counts)

        val btnNew = findViewById<Button>(R.id.btn_new).apply {
            text = "+ Payment"
            visibility = if (canEdit) View.VISIBLE else View.GONE
            setOnClickListener { showPayment() }
        }
        if (canEdit) (btnNew.parent as android.view.ViewGroup).addView(Button(this).apply {
            text = "Cancel invoice"; setOnClickListener { confirmCancel() }
        }, 1)

        adapter = MasterRowAdapter(mutableListOf(), {}, { row -> confirmDeletePayment(row.id) }, false, canDelete)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        reload()
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val d = withContext(Dispatchers.IO) { ApiClient.service.getInvoice(invoiceId) }.data ?: return@launch
                render(d)
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun render(d: InvoiceShowData) {
        val i = d.invoice
        findViewById<TextView>(R.id.tv_title).text = "${i.invoiceNumber.orEmpty()} · ${i.status?.replace('_', ' ')?.uppercase().orEmpty()}"
        val lines = mutableListOf(
            listOfNotNull(d.contractor?.name, d.workOrder?.woNumber?.let { "WO $it" }).joinToString(" · "),
            listOfNotNull(i.invoiceDate?.let { "Date ${Dates.toDdMmYyyy(it)}" }, i.periodFrom?.let { "Period ${Dates.toDdMmYyyy(it)} – ${Dates.toDdMmYyyy(i.periodTo)}" },
                i.dueDate?.let { "Due ${Dates.toDdMmYyyy(it)}" }).joinToString(" · ")
        )
        d.items.forEach { lines += "• ${it.description.orEmpty()} · ${fmt(it.quantity ?: 0.0)} × ₹${fmt(it.rate ?: 0.0)} = ₹${fmt(it.amount ?: 0.0)}" }
        lines += "Subtotal ₹${fmt(i.subtotal ?: 0.0)} · CGST ${fmt(i.cgstRate ?: 0.0)}% ₹${fmt(i.cgstAmount ?: 0.0)} · " +
            "SGST ${fmt(i.sgstRate ?: 0.0)}% ₹${fmt(i.sgstAmount ?: 0.0)} · IGST ${fmt(i.igstRate ?: 0.0)}% ₹${fmt(i.igstAmount ?: 0.0)}"
        lines += "TDS ${fmt(i.tdsRate ?: 0.0)}% ₹${fmt(i.tdsAmount ?: 0.0)} · Other ₹${fmt(i.otherDeductions ?: 0.0)}"
        lines += "Total ₹${fmt(i.grandTotal ?: 0.0)} · Paid ₹${fmt(i.paidAmount ?: 0.0)}"
        i.notes?.let { lines += it }
        summary.text = lines.filter { it.isNotBlank() }.joinToString("\n")

        val rows = d.payments.map { p ->
            MasterRow(p.id, "₹${fmt(p.amount ?: 0.0)} · ${p.mode?.replace('_', ' ').orEmpty()}",
                listOfNotNull(p.paymentDate?.let { Dates.toDdMmYyyy(it) }, p.referenceNo, p.bankName, p.notes).joinToString(" · "))
        }
        adapter.replace(rows)
        empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showPayment() {
        val v = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        val etAmount = EditText(this).apply { hint = "Amount *"; inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }
        val etDate = EditText(this).apply { hint = "Payment date"; Dates.attachPicker(this, this@InvoiceDetailActivity) }
        val etMode = EditText(this).apply { hint = "Mode"; setText("bank_transfer") }
        val etRef = EditText(this).apply { hint = "Reference no." }
        val etBank = EditText(this).apply { hint = "Bank name" }
        val etNotes = EditText(this).apply { hint = "Notes" }
        listOf(etAmount, etDate, etMode, etRef, etBank, etNotes).forEach { v.addView(it) }

        AlertDialog.Builder(this).setTitle("Record payment").setView(v)
            .setPositiveButton("Save") { _, _ ->
                val amount = etAmount.text.toString().trim().toDoubleOrNull()
                if (amount == null || amount <= 0) { toast("Amount required"); return@setPositiveButton }
                val payload = PaymentPayload(amount, Dates.wireValueOf(etDate),
                    etMode.text.toString().trim().ifEmpty { "bank_transfer" },
                    etRef.text.toString().trim().ifEmpty { null }, etBank.text.toString().trim().ifEmpty { null },
                    etNotes.text.toString().trim().ifEmpty { null })
                call("Payment recorded") { ApiClient.service.recordInvoicePayment(invoiceId, payload).let { it.success to it.message } }
            }.setNegativeButton("Cancel", null).show()
    }

    private fun confirmDeletePayment(pid: Int) {
        AlertDialog.Builder(this).setTitle("Delete payment").setMessage("Delete this payment?")
            .setPositiveButton("Delete") { _, _ ->
                call("Deleted") { ApiClient.service.deleteInvoicePayment(invoiceId, pid).let { it.success to it.message } }
            }.setNegativeButton("Keep", null).show()
    }

    private fun confirmCancel() {
        AlertDialog.Builder(this).setTitle("Cancel invoice").setMessage("Cancel this invoice?")
            .setPositiveButton("Cancel invoice") { _, _ ->
                call("Cancelled") { ApiClient.service.cancelInvoice(invoiceId).let { it.success to it.message } }
            }.setNegativeButton("Keep", null).show()
    }

    /** Runs one change; on success shows the server's message (or [done]) and reloads. */
    private fun call(done: String, block: suspend () -> Pair<Boolean, String?>) {
        lifecycleScope.launch {
            try {
                val (ok, msg) = withContext(Dispatchers.IO) { block() }
                if (ok) { toast(msg ?: done); reload() } else toast(msg ?: "Failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    private fun fmt(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
