/*
 * Builds a candidate form in code for one recruiting opening, and uses it both to add and to edit
 * a candidate. Intent extras pick the mode: a positive candidate_id means edit, and otherwise the
 * candidate is added under opening_id. In edit mode, prefill fetches the candidate off the main
 * thread, fills the fields and sets loaded. Save reads the fields into a payload and refuses an
 * edit until loaded is set. It then calls update or store, and finishes the screen only when the
 * server reports success.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.CandidateSavePayload
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecruitCandidateFormActivity : AppCompatActivity() {

    private var openingId = 0          // may be resolved from candidate on edit
    private var candidateId = 0
    /** Set once an edit has loaded its candidate. */
    private var loaded = false

    private lateinit var etName: EditText
    private lateinit var etMobile: EditText
    private lateinit var etEmail: EditText
    private lateinit var etCompany: EditText
    private lateinit var etCurrentCtc: EditText
    private lateinit var etExpectedCtc: EditText
    private lateinit var etExp: EditText
    private lateinit var etQual: EditText
    private lateinit var etNotes: EditText
    private lateinit var spSource: Spinner

    /**
     * Stored source codes. The spinner shows them with underscores replaced and uppercased, so
     * "walk_in" shows as "WALK IN". Spinner positions map one-to-one onto this list, which prefill
     * and save both rely on.
     */
    private val sources = listOf("referral", "portal", "walk_in", "consultant", "social", "other")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openingId = intent.getIntExtra("opening_id", 0)
        candidateId = intent.getIntExtra("candidate_id", 0)
        // With neither id there is no mode to run in. The activity closes before any view is
        // built, so the lateinit fields stay unset.
        if (openingId == 0 && candidateId == 0) { toast("Missing ids"); finish(); return }
        title = if (candidateId > 0) "Edit Candidate" else "Add Candidate"

        val scroll = NestedScrollView(this)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(28, 28, 28, 28) }
        scroll.addView(root)
        setContentView(scroll)

        fun label(s: String) = TextView(this).apply {
            text = s; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme))
            setPadding(0, 10, 0, 4)
        }.also { root.addView(it) }

        // Numeric field that accepts decimals, shared by both CTC fields and by experience.
        fun money() = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }

        label("Full name *"); etName = EditText(this).also { root.addView(it) }
        label("Mobile"); etMobile = EditText(this).apply { inputType = InputType.TYPE_CLASS_PHONE }.also { root.addView(it) }
        label("Email"); etEmail = EditText(this).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }.also { root.addView(it) }
        label("Current company"); etCompany = EditText(this).also { root.addView(it) }
        label("Current CTC (₹/yr)"); etCurrentCtc = money().also { root.addView(it) }
        label("Expected CTC (₹/yr)"); etExpectedCtc = money().also { root.addView(it) }
        label("Experience (years)"); etExp = money().apply { setText("0") }.also { root.addView(it) }
        label("Qualification"); etQual = EditText(this).also { root.addView(it) }
        label("Source")
        spSource = Spinner(this).apply {
            adapter = ArrayAdapter(this@RecruitCandidateFormActivity, android.R.layout.simple_spinner_dropdown_item, sources.map { it.replace('_', ' ').uppercase() })
            setSelection(sources.size - 1) // default: other
        }
        root.addView(spSource)
        label("Notes"); etNotes = EditText(this).apply { minLines = 2 }.also { root.addView(it) }

        root.addView(Button(this).apply {
            text = if (candidateId > 0) "Save Changes" else "Add Candidate"
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 24 }
            setOnClickListener { save() }
        })

        // Only edit mode fetches. In add mode loaded stays false, but save checks it only when
        // candidateId is positive.
        if (candidateId > 0) prefill()
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // A response with no data or no candidate returns silently. Loaded then stays
                // false, so save keeps refusing the edit.
                val c = withContext(Dispatchers.IO) { ApiClient.service.recruitCandidate(candidateId) }.data?.candidate ?: return@launch
                loaded = true
                // Keeps the intent's opening when the candidate carries none.
                openingId = c.openingId ?: openingId
                etName.setText(c.fullName ?: ""); etMobile.setText(c.mobile ?: ""); etEmail.setText(c.email ?: "")
                etCompany.setText(c.currentCompany ?: "")
                c.currentCtc?.let { etCurrentCtc.setText(it.stripZeros()) }
                c.expectedCtc?.let { etExpectedCtc.setText(it.stripZeros()) }
                // A missing experience value shows as "0", the same default the add form starts
                // with.
                etExp.setText((c.experienceYears ?: 0.0).stripZeros())
                etQual.setText(c.qualification ?: "")
                // A source not in the list gives an index of -1, which is raised to 0 and selects
                // the first entry, "referral". A null source looks up "other" instead.
                spSource.setSelection(sources.indexOf(c.source ?: "other").coerceAtLeast(0))
                etNotes.setText(c.notes ?: "")
            } catch (e: Exception) { toast(e.apiMessage(), true) }
        }
    }

    private fun save() {
        val name = etName.text.toString().trim()
        if (name.isEmpty()) { toast("Full name is required."); return }
        // An edit saves only over a loaded candidate, so the stored fields aren't blanked.
        if (candidateId > 0 && !loaded) { toast("The candidate hasn't loaded yet."); return }
        // Blank text fields become null rather than empty strings.
        val payload = CandidateSavePayload(
            openingId = openingId,
            fullName = name,
            email = etEmail.text.toString().trim().ifEmpty { null },
            mobile = etMobile.text.toString().trim().ifEmpty { null },
            currentCompany = etCompany.text.toString().trim().ifEmpty { null },
            currentCtc = etCurrentCtc.text.toString().trim().toDoubleOrNull(),
            expectedCtc = etExpectedCtc.text.toString().trim().toDoubleOrNull(),
            experienceYears = etExp.text.toString().trim().toDoubleOrNull() ?: 0.0,
            qualification = etQual.text.toString().trim().ifEmpty { null },
            source = sources.getOrElse(spSource.selectedItemPosition) { "other" },
            notes = etNotes.text.toString().trim().ifEmpty { null }
        )
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) {
                    if (candidateId > 0) ApiClient.service.recruitCandidateUpdate(candidateId, payload)
                    else ApiClient.service.recruitCandidateStore(payload)
                }
                // Only a successful response closes the form. On failure the entered values stay
                // on screen so the user can retry.
                if (r.success) { toast(r.message ?: "Saved", true); finish() }
                else toast(r.message ?: "Failed", true)
            } catch (e: Exception) { toast(e.apiMessage(), true) }
        }
    }

    /**
     * Drops a trailing ".0" from whole numbers by comparing with the Long round trip: 50000.0
     * gives "50000", while 7.5 stays "7.5".
     */
    private fun Double.stripZeros(): String = if (this == this.toLong().toDouble()) this.toLong().toString() else this.toString()
}
