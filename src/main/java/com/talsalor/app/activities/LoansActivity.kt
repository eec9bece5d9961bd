/*
 * Shows one employee's loans and recent repayments fetched from the API, and offers add, edit and
 * delete actions that are hidden according to RoleGuard's payroll permissions. The Go button
 * stores the typed ID in employeeId, which reload, loan creation and the New button all read, so
 * nothing loads until a valid ID is entered. reload clears the container, fetches on the IO
 * dispatcher and rebuilds the cards on the main thread. Each successful save or delete calls
 * reload again, so the list always reflects the server after a change. The cards and the edit
 * dialog are built in code rather than from layout files.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.LoanPayload
import com.talsalor.app.api.models.LoanRow
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * LoansActivity — list of a single employee's loans with CRUD.
 *
 * Lets the user pick an employee by ID, then shows their loans + repayments
 * and offers add / edit / delete.
 */
class LoansActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    /**
     * Zero means no employee is chosen. The Go handler assigns this before validating, so an
     * invalid entry resets it to 0 and the New button then refuses to open the form.
     */
    private var employeeId: Int = 0
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    /**
     * These are evaluated once when the activity is constructed, so a permission change only takes
     * effect after the activity is recreated.
     */
    private val canAdd    = RoleGuard.can("payroll", "add")
    private val canEdit   = RoleGuard.can("payroll", "edit")
    private val canDelete = RoleGuard.can("payroll", "delete")

    private lateinit var etEmp: EditText
    private lateinit var tvEmp: TextView
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loans)
        title = "Loans"

        etEmp     = findViewById(R.id.et_emp_id)
        tvEmp     = findViewById(R.id.tv_emp)
        container = findViewById(R.id.container)
        progress  = findViewById(R.id.progress)

        findViewById<Button>(R.id.btn_go).setOnClickListener {
            // Blank or non-numeric text becomes 0; for example "12a" gives null from toIntOrNull,
            // then 0, which is treated as no employee.
            val id = etEmp.text.toString().trim().toIntOrNull() ?: 0
            employeeId = id
            if (id == 0) { toast("Enter employee ID"); return@setOnClickListener }
            reload()
        }
        val btnNew = findViewById<Button>(R.id.btn_new)
        btnNew.visibility = if (canAdd) View.VISIBLE else View.GONE
        btnNew.setOnClickListener {
            if (employeeId == 0) { toast("Pick an employee first"); return@setOnClickListener }
            showForm(null)
        }
    }

    private fun reload() {
        // The old rows are removed at once, so the previous employee's cards vanish before the new
        // response arrives.
        progress.visibility = View.VISIBLE
        container.removeAllViews()
        // Cancelling the earlier load stops its results from being appended after this one's.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) {
                    ApiClient.service.listLoansForEmployee(employeeId)
                }
                // A response without data ends the load quietly, leaving the list empty; the
                // finally block still hides the progress bar.
                val data = r.data ?: return@launch
                // A missing code or name becomes an empty string, so the header can read " · Name"
                // or "E01 · ".
                tvEmp.text = (data.employee.code ?: "") + " · " + (data.employee.name ?: "")
                if (data.loans.isEmpty()) {
                    addText("No loans on file.")
                } else {
                    data.loans.forEach { addLoanCard(it) }
                }
                if (data.repayments.isNotEmpty()) {
                    addText("Recent repayments")
                    data.repayments.forEach { rp ->
                        addText("• ${Dates.toDdMmYyyy(rp.repaidOn)} · ₹${format(rp.amount ?: 0.0)}")
                    }
                }
            } catch (e: Exception) {
                // isActive is false when this job was cancelled by a newer reload or by the
                // lifecycle. The cancellation exception is an Exception and lands here, so this
                // check keeps it from showing a spurious failure toast.
                if (isActive) toast("Failed: ${e.message}", isLong = true)
            } finally {
                // A cancelled load must not hide the spinner that the newer load has just shown.
                if (isActive) progress.visibility = View.GONE
            }
        }
    }

    /**
     * Each loan gets a vertical card with a title, an amounts line, optional notes and an action
     * row. The Edit and Delete buttons in that row reopen this activity's dialogs for the same
     * loan.
     */
    private fun addLoanCard(loan: LoanRow) {
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Padding and margin values here are raw pixels, not dp.
            setPadding(14, 12, 14, 12)
            setBackgroundResource(R.drawable.bg_card)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.bottomMargin = 8
            layoutParams = lp
        }
        box.addView(TextView(this).apply {
            text = "${loan.loanType} · ${loan.status?.uppercase()}"
            setTextColor(resources.getColor(R.color.text_primary, theme))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        })
        box.addView(TextView(this).apply {
            text = "Principal ₹${format(loan.principal ?: 0.0)} · EMI ₹${format(loan.monthlyEmi ?: 0.0)} · Balance ₹${format(loan.balance ?: 0.0)}"
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            textSize = 12f
        })
        if (!loan.notes.isNullOrBlank()) {
            box.addView(TextView(this).apply {
                text = loan.notes
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                textSize = 11f
            })
        }
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 8, 0, 0)
        }
        if (canEdit) {
            row.addView(Button(this).apply {
                text = "Edit"
                textSize = 12f
                setOnClickListener { showForm(loan) }
            })
        }
        if (canDelete) {
            row.addView(Button(this).apply {
                text = "Delete"
                textSize = 12f
                setOnClickListener { confirmDelete(loan) }
            })
        }
        // The action row is added only when it holds at least one button, so a read-only user sees
        // no empty spacing.
        if (row.childCount > 0) box.addView(row)
        container.addView(box)
    }

    private fun addText(s: String) {
        container.addView(TextView(this).apply {
            text = s
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            textSize = 12f
            setPadding(0, 6, 0, 0)
        })
    }

    /**
     * A null existing means create. A non-null existing pre-fills every field and also shows the
     * balance override, which only applies to edits.
     */
    private fun showForm(existing: LoanRow?) {
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        val etType   = EditText(this).apply { hint = "general / salary_advance / festival / medical / education / housing"; setText(existing?.loanType ?: "general") }
        val etPrin   = EditText(this).apply { hint = "Principal"; inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL; setText((existing?.principal ?: 0.0).toString()) }
        val etEmi    = EditText(this).apply { hint = "Monthly EMI"; inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL; setText((existing?.monthlyEmi ?: 0.0).toString()) }
        val etStart  = EditText(this).apply { hint = "Started on"; Dates.attachPicker(this, context, existing?.startedOn) }
        val etStatus = EditText(this).apply { hint = "active / completed / cancelled"; setText(existing?.status ?: "active") }
        val etNotes  = EditText(this).apply { hint = "Notes"; setText(existing?.notes ?: "") }
        // This field is always built, but it is only added to the form and read into the payload
        // when editing.
        val etBal    = EditText(this).apply { hint = "Balance (optional override)"; inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL; setText(existing?.balance?.toString() ?: "") }

        fun label(s: String) = form.addView(TextView(this).apply { text = s; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)) })
        label("Type");  form.addView(etType)
        label("Principal *"); form.addView(etPrin)
        label("Monthly EMI *"); form.addView(etEmi)
        label("Started on"); form.addView(etStart)
        label("Status"); form.addView(etStatus)
        label("Notes"); form.addView(etNotes)
        if (existing != null) {
            label("Balance"); form.addView(etBal)
        }

        AlertDialog.Builder(this)
            .setTitle(if (existing == null) "New loan" else "Edit loan")
            .setView(form)
            .setPositiveButton("Save") { _, _ ->
                val prin = etPrin.text.toString().trim().toDoubleOrNull() ?: 0.0
                val emi  = etEmi.text.toString().trim().toDoubleOrNull() ?: 0.0
                // The AlertDialog has already been dismissed when this runs, so invalid input
                // closes the form and the user must reopen it. For example, "abc" parses to 0.0
                // and is rejected.
                if (prin <= 0 || emi <= 0) { toast("Principal and EMI must be > 0"); return@setPositiveButton }
                // A blank type or status falls back to its default and blank notes become null.
                // Balance is null on create, and on edit it is also null when the field is blank
                // or unparsable.
                val payload = LoanPayload(
                    loanType    = etType.text.toString().trim().ifEmpty { "general" },
                    principal   = prin,
                    monthlyEmi  = emi,
                    startedOn   = Dates.wireValueOf(etStart),
                    status      = etStatus.text.toString().trim().ifEmpty { "active" },
                    notes       = etNotes.text.toString().trim().ifEmpty { null },
                    balance     = if (existing != null) etBal.text.toString().trim().toDoubleOrNull() else null,
                )
                // This job is not stored in loadJob, so a reload never cancels a save that is in
                // flight.
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) {
                            // Creation is keyed by the currently selected employeeId, while an
                            // update is keyed by the loan's own id.
                            if (existing == null) ApiClient.service.createLoan(employeeId, payload)
                            else                  ApiClient.service.updateLoan(existing.id, payload)
                        }
                        // Only a successful response reloads the list; a failure leaves the
                        // current cards in place and shows the server message if there is one.
                        if (r.success) { toast(r.message ?: "Saved"); reload() }
                        else           toast(r.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The delete request is sent only after the user confirms in the dialog, and a success
     * rebuilds the list through reload.
     */
    private fun confirmDelete(loan: LoanRow) {
        AlertDialog.Builder(this)
            .setTitle("Delete loan")
            .setMessage("Delete this loan and all its repayment history? This cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.deleteLoan(loan.id) }
                        if (r.success) { toast(r.message ?: "Deleted"); reload() }
                        else toast(r.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Whole amounts drop their decimals and others show two places; for example, 5000.0 gives
     * "5000" and 1234.5 gives "1234.50". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    private fun format(d: Double): String =
        if (d == d.toLong().toDouble()) d.toLong().toString() else String.format("%.2f", d)
}
