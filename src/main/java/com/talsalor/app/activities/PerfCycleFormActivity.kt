/*
 * Builds a create-or-edit form for one appraisal cycle in code, with a name field and four date
 * fields prefilled from intent extras. A positive "cycle_id" extra switches the screen to edit
 * mode, which changes the title, the button text and the service call that save makes. On tap,
 * save checks that the name and both period dates are filled, builds a CycleSavePayload and sends
 * it off the main thread. On success it shows the server's message and finishes; on failure it
 * shows the error and keeps the form open.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.CycleSavePayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Create / edit an appraisal cycle. cycle_id passed via intent → edit mode. */
class PerfCycleFormActivity : AppCompatActivity() {

    /**
     * Set once in onCreate. 0, which is also the default when the extra is missing, means create;
     * any value above 0 means edit that cycle, and every mode check uses > 0.
     */
    var cycleId = 0

    private lateinit var etName: EditText
    private lateinit var etFrom: EditText
    private lateinit var etTo: EditText
    private lateinit var etSelfDue: EditText
    private lateinit var etMgrDue: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cycleId = intent.getIntExtra("cycle_id", 0)
        title = if (cycleId > 0) "Edit Cycle" else "New Cycle"

        val scroll = NestedScrollView(this)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        scroll.addView(root)
        setContentView(scroll)

        addLabel(root, "Cycle name * (e.g. FY 2026-27 H1)")
        etName = EditText(this).apply {
            // A missing "cycle_name" extra leaves the field empty, as in create mode.
            setText(intent.getStringExtra("cycle_name") ?: "")
        }
        root.addView(etName)

        addLabel(root, "Period from *")
        // Each date field gets its own extra, so edit mode only shows stored dates when the caller
        // passes them.
        etFrom = addDateField(root, intent.getStringExtra("period_from"))

        addLabel(root, "Period to *")
        etTo = addDateField(root, intent.getStringExtra("period_to"))

        addLabel(root, "Self-appraisal due (optional)")
        etSelfDue = addDateField(root, intent.getStringExtra("self_appraisal_due"))

        addLabel(root, "Manager review due (optional)")
        etMgrDue = addDateField(root, intent.getStringExtra("manager_review_due"))

        root.addView(Button(this).apply {
            text = if (cycleId > 0) "Save Changes" else "Create Cycle"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 24 }
            setOnClickListener { save() }
        })
    }

    private fun addLabel(root: LinearLayout, text: String) {
        root.addView(TextView(this).apply {
            this.text = text
            textSize = 12f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            setPadding(0, 10, 0, 4)
        })
    }

    /**
     * Blank or missing extras are passed to Dates.attachPicker as null rather than as an empty
     * string.
     */
    private fun addDateField(root: LinearLayout, current: String?): EditText {
        val et = EditText(this).apply { hint = "DD/MM/YYYY" }
        Dates.attachPicker(et, this, current?.takeIf { it.isNotBlank() })
        root.addView(et)
        return et
    }

    private fun save() {
        val name = etName.text.toString().trim()
        // Dates.wireValueOf may give null or blank, as the check below allows, so the fields are
        // read through it instead of through their text.
        val from = Dates.wireValueOf(etFrom)
        val to = Dates.wireValueOf(etTo)
        // Only the name and the period dates are required; a name of only spaces counts as empty
        // because of the trim.
        if (name.isEmpty() || from.isNullOrBlank() || to.isNullOrBlank()) {
            toast("Name and period dates are required.")
            return
        }
        val payload = CycleSavePayload(
            cycleName = name,
            periodFrom = from,
            periodTo = to,
            selfAppraisalDue = Dates.wireValueOf(etSelfDue),
            managerReviewDue = Dates.wireValueOf(etMgrDue)
        )
        // Running in lifecycleScope ties the request to this activity's lifecycle. The network
        // call runs on IO, and the toast and finish run back on the main thread.
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    // The same payload goes to update when editing and to store when creating.
                    if (cycleId > 0) ApiClient.service.perfCycleUpdate(cycleId, payload)
                    else ApiClient.service.perfCycleStore(payload)
                }
                // Finishing returns to the previous screen; PerfCyclesActivity reloads in
                // onResume, so a new or changed cycle appears there.
                toast(resp.message ?: "Saved", true)
                finish()
            } catch (e: Exception) {
                // The activity stays open with its inputs intact, so the user can correct them and
                // tap again.
                toast(e.apiMessage(), true)
            }
        }
    }
}
