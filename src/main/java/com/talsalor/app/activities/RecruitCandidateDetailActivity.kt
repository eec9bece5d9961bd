/*
 * Shows one recruitment candidate, looked up by the id passed in the launching intent, and offers
 * pipeline moves, offer recording, conversion and interview handling when
 * RoleGuard.can("recruitment", "edit") is true. onResume calls load, which fetches the candidate
 * detail off the main thread and passes it to render. render clears the single vertical container
 * and rebuilds every view from that response. Each write action goes through exec, which runs the
 * request, toasts the server message and calls load again, so after a successful action the screen
 * is redrawn from fresh data rather than patched in place. The candidateId read in onCreate is the
 * state shared by every request.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup.LayoutParams
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.Candidate
import com.talsalor.app.api.models.CandidateDetailData
import com.talsalor.app.api.models.CandidateInterview
import com.talsalor.app.api.models.CandidateStatusPayload
import com.talsalor.app.api.models.InterviewOutcomePayload
import com.talsalor.app.api.models.InterviewSchedulePayload
import com.talsalor.app.api.models.OfferPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shows one recruitment candidate with pipeline actions, offer recording,
// interviews and the interview scheduling form.
class RecruitCandidateDetailActivity : AppCompatActivity() {

    /**
     * Parent of all content. render empties and refills it, so onCreate must create it before
     * onResume triggers the first load.
     */
    private lateinit var container: LinearLayout
    private val inr = NumberFormat.getNumberInstance(Locale("en", "IN"))
    /**
     * Rounds half up to a whole number before formatting with the en-IN locale, and shows null as
     * zero: rs(1500.5) gives "₹1,501" and rs(null) gives "₹0".
     */
    private fun rs(v: Double?) = "₹" + inr.format(Math.round(v ?: 0.0))

    /**
     * 0 means no id was supplied; onCreate closes the screen in that case.
     */
    private var candidateId = 0
    /**
     * Index order matters: the pipeline spinner shows these values in the same order, and its
     * selected position is mapped back to the wire value through this list.
     */
    private val moveTargets = listOf(
        "applied", "shortlisted", "interview_scheduled", "interviewed",
        "selected", "offered", "offer_accepted", "offer_declined", "rejected", "withdrawn",
    )
    /**
     * Index-aligned with the schedule form's type spinner, so a spinner position maps straight to
     * the value sent.
     */
    private val interviewTypes = listOf("telephonic", "video", "in_person", "technical", "hr", "final")
    /**
     * Index-aligned with the outcome dialog's recommendation labels. The empty first entry lets
     * position 0 become null through ifEmpty.
     */
    private val recommendations = listOf("", "strong_hire", "hire", "hold", "no_hire")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra falls back to 0 when the extra is absent, so a missing id and an explicit 0
        // are handled the same way.
        candidateId = intent.getIntExtra("candidate_id", 0)
        if (candidateId == 0) {
            toast("Missing candidate_id")
            // Calling finish inside onCreate makes Android skip onStart and onResume, so load
            // never runs against an uninitialised container.
            finish()
            return
        }
        title = "Candidate"
        val scroll = NestedScrollView(this)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        scroll.addView(container)
        setContentView(scroll)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also picks up changes made in RecruitCandidateFormActivity
        // when the user returns.
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.recruitCandidate(candidateId) }
                // A null data field leaves the previously rendered views as they are.
                resp.data?.let { render(it) }
            } catch (e: Exception) {
                // Any failure closes the screen, including a failed refresh after an action has
                // succeeded.
                toast(e.apiMessage(), true)
                finish()
            }
        }
    }

    private fun render(d: CandidateDetailData) {
        // Clearing first keeps repeated loads from stacking duplicate views.
        container.removeAllViews()
        val c = d.candidate
        title = c.fullName ?: "Candidate"
        // This one flag gates the edit button, the pipeline actions, the interview buttons and the
        // schedule form.
        val canEdit = RoleGuard.can("recruitment", "edit")

        // A null status is shown as APPLIED, and underscores become spaces: "offer_accepted"
        // becomes "OFFER ACCEPTED".
        line(
            "${c.fullName}  ·  ${(c.status ?: "applied").replace('_', ' ').uppercase()}",
            bold = true,
        )
        line("${c.openingTitle ?: ""}${c.convertedEmployeeCode?.let { "  ·  joined as $it" } ?: ""}")
        // listOfNotNull drops absent fields, so separators only join values that exist. An
        // experience of 3.0 is shown as "3 yr exp".
        line(listOfNotNull(
            c.mobile,
            c.email,
            c.experienceYears?.let { "${trim0(it)} yr exp" },
            c.currentCompany,
            c.qualification,
            c.source?.let { "via ${it.replace('_', ' ')}" },
        ).joinToString("  ·  "))
        // Shown when either CTC is positive; the missing side then prints as ₹0.
        if ((c.currentCtc ?: 0.0) > 0 || (c.expectedCtc ?: 0.0) > 0) {
            line("CTC current ${rs(c.currentCtc)} → expected ${rs(c.expectedCtc)}")
        }
        // The offer line appears only for a positive offerCtc. The offer date and expected joining
        // are appended only when present.
        if ((c.offerCtc ?: 0.0) > 0) {
            line(
                "OFFER ${rs(c.offerCtc)}${c.offerDate?.let { " on ${Dates.toDdMmYyyy(it)}" } ?: ""}" +
                    (c.expectedJoining?.let { " · joining ${Dates.toDdMmYyyy(it)}" } ?: ""),
                bold = true,
            )
        }
        c.notes?.let { line("Notes: $it") }

        // A null status passes this check, so a candidate without a status still gets the edit and
        // pipeline controls.
        if (canEdit && c.status != "joined") {
            Button(this).apply {
                text = "Edit Details"
                setOnClickListener {
                    startActivity(
                        Intent(this@RecruitCandidateDetailActivity, RecruitCandidateFormActivity::class.java)
                            .putExtra("candidate_id", candidateId)
                    )
                }
            }.also { container.addView(it) }

            renderStageActions(c)
        }

        // A null interview list is treated as empty and the header reads "Interviews (0)".
        section("Interviews (${d.interviews.orEmpty().size})")
        d.interviews.orEmpty().forEach { renderInterview(it, canEdit) }
        // Scheduling is hidden for terminal states. Because every load rebuilds the form, anything
        // typed into it is cleared after any action.
        if (canEdit && c.status !in listOf("joined", "rejected", "withdrawn")) {
            renderScheduleForm()
        }
    }

    private fun renderStageActions(c: Candidate) {
        section("Pipeline")
        val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        val spinner = Spinner(this)
        spinner.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item,
            moveTargets.map { it.replace('_', ' ').uppercase() },
        )
        // indexOf returns -1 for a status outside moveTargets. coerceAtLeast clamps that to
        // position 0, which is "applied".
        spinner.setSelection(moveTargets.indexOf(c.status ?: "applied").coerceAtLeast(0))
        // Width 0 with weight 1 lets the spinner take all the row width that the Move button
        // leaves.
        spinner.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        row.addView(spinner)
        row.addView(Button(this).apply {
            text = "Move"
            setOnClickListener {
                // getOrNull covers an invalid position such as -1 when nothing is selected. In
                // that case the click does nothing.
                val target = moveTargets.getOrNull(spinner.selectedItemPosition)
                    ?: return@setOnClickListener
                // The chosen target is sent as is, even when it equals the current status.
                exec {
                    ApiClient.service.recruitCandidateStatus(
                        candidateId, CandidateStatusPayload(target)
                    ).message
                }
            }
        })
        container.addView(row)

        container.addView(Button(this).apply {
            text = "Record Offer"
            setOnClickListener { offerDialog() }
        })

        // Conversion is offered only for these two statuses, and the request is sent only after
        // the user confirms.
        if (c.status in listOf("selected", "offer_accepted")) {
            container.addView(Button(this).apply {
                text = "Convert to Employee"
                setOnClickListener {
                    AlertDialog.Builder(this@RecruitCandidateDetailActivity)
                        .setMessage(
                            "Create the employee record for ${c.fullName} and mark them joined?"
                        )
                        .setPositiveButton("Yes") { _, _ ->
                            exec {
                                ApiClient.service.recruitCandidateConvert(candidateId).message
                            }
                        }
                        .setNegativeButton("No", null)
                        .show()
                }
            })
        }
    }

    private fun offerDialog() {
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        val ctc = EditText(this).apply {
            hint = "Offer CTC (₹/yr) *"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val offered = EditText(this).apply { hint = "Offer date (today if blank)" }
        val joining = EditText(this).apply { hint = "Expected joining" }
        // Both date fields are read back with Dates.wireValueOf at save time rather than from
        // their raw text.
        Dates.attachPicker(offered, this)
        Dates.attachPicker(joining, this)
        box.addView(ctc)
        box.addView(offered)
        box.addView(joining)
        AlertDialog.Builder(this)
            .setTitle("Record Offer")
            .setView(box)
            .setPositiveButton("Save") { _, _ ->
                val value = ctc.text.toString().trim().toDoubleOrNull()
                // Blank, non-numeric, zero and negative inputs are rejected: "abc" parses to null
                // and only shows the toast. The dialog still closes, because the positive button
                // dismisses it.
                if (value == null || value <= 0.0) {
                    toast("Enter the offer CTC.")
                    return@setPositiveButton
                }
                exec {
                    ApiClient.service.recruitCandidateOffer(
                        candidateId,
                        OfferPayload(
                            offerCtc = value,
                            offerDate = Dates.wireValueOf(offered),
                            expectedJoining = Dates.wireValueOf(joining),
                        ),
                    ).message
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun renderInterview(iv: CandidateInterview, canEdit: Boolean) {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 18)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply { topMargin = 10 }
        }
        card.addView(TextView(this).apply {
            // Missing parts default to round 1, an empty type and the status SCHEDULED.
            text = "Round ${iv.roundNo ?: 1}  ·  ${(iv.interviewType ?: "").replace('_', ' ').uppercase()}" +
                "  ·  ${(iv.status ?: "scheduled").replace('_', ' ').uppercase()}"
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        card.addView(TextView(this).apply {
            val fb = iv.feedback
            val rating = iv.rating?.let { "  ·  rated $it/5" } ?: ""
            val rec = iv.recommendation?.let {
                "  ·  ${it.replace('_', ' ').uppercase()}"
            } ?: ""
            // A missing time or interviewer leaves an empty slot beside the separator. Feedback,
            // when present, goes on its own line.
            text = "${iv.scheduledAt ?: ""}  ·  ${iv.interviewerName ?: ""}" +
                "$rating$rec${fb?.let { "\n$it" } ?: ""}"
            textSize = 11f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
        })
        // Only status "scheduled" gets the buttons. A null status is labelled SCHEDULED above but
        // shows no buttons.
        if (canEdit && iv.status == "scheduled") {
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(Button(this).apply {
                text = "Outcome"
                setOnClickListener { outcomeDialog(iv.id) }
            })
            row.addView(Button(this).apply {
                text = "Cancel"
                setOnClickListener {
                    // Cancellation is sent at once, with no confirmation step.
                    exec { ApiClient.service.recruitInterviewCancel(iv.id).message }
                }
            })
            card.addView(row)
        }
        container.addView(card)
    }

    private fun outcomeDialog(interviewId: Int) {
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        // Position 1 maps to "no_show"; any other position is sent as "completed".
        val result = Spinner(this).apply {
            adapter = ArrayAdapter(
                this@RecruitCandidateDetailActivity, android.R.layout.simple_spinner_dropdown_item,
                listOf("Completed", "No-show"),
            )
        }
        // Each position equals its rating, so "3" at position 3 sends 3. Position 0, "No rating",
        // falls outside 1..5 and sends null.
        val rating = Spinner(this).apply {
            adapter = ArrayAdapter(
                this@RecruitCandidateDetailActivity, android.R.layout.simple_spinner_dropdown_item,
                listOf("No rating", "1", "2", "3", "4", "5"),
            )
        }
        // Labels follow the order of recommendations, so "HOLD" at position 3 sends "hold".
        val rec = Spinner(this).apply {
            adapter = ArrayAdapter(
                this@RecruitCandidateDetailActivity, android.R.layout.simple_spinner_dropdown_item,
                listOf("No recommendation", "STRONG HIRE", "HIRE", "HOLD", "NO HIRE"),
            )
        }
        // Blank feedback is trimmed to empty and sent as null.
        val feedback = EditText(this).apply { hint = "Feedback" }
        box.addView(result)
        box.addView(rating)
        box.addView(rec)
        box.addView(feedback)
        AlertDialog.Builder(this)
            .setTitle("Interview Outcome")
            .setView(box)
            .setPositiveButton("Save") { _, _ ->
                exec {
                    ApiClient.service.recruitInterviewOutcome(
                        interviewId,
                        InterviewOutcomePayload(
                            outcomeStatus = if (result.selectedItemPosition == 1) "no_show" else "completed",
                            rating = rating.selectedItemPosition.takeIf { it in 1..5 },
                            feedback = feedback.text.toString().trim().ifEmpty { null },
                            recommendation = recommendations
                                .getOrNull(rec.selectedItemPosition)?.ifEmpty { null },
                        ),
                    ).message
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun renderScheduleForm() {
        section("Schedule interview")
        val type = Spinner(this).apply {
            adapter = ArrayAdapter(
                this@RecruitCandidateDetailActivity, android.R.layout.simple_spinner_dropdown_item,
                interviewTypes.map { it.replace('_', ' ').uppercase() },
            )
        }
        container.addView(type)
        val date = EditText(this).apply { hint = "Date *" }
        Dates.attachPicker(date, this)
        container.addView(date)
        val timeField = EditText(this).apply {
            hint = "Time HH:MM (24h) *"
            inputType = InputType.TYPE_CLASS_DATETIME
        }
        container.addView(timeField)
        val who = EditText(this).apply { hint = "Interviewer name *" }
        container.addView(who)
        container.addView(Button(this).apply {
            text = "Schedule"
            setOnClickListener {
                // A null wire value means no usable date was picked.
                val d = Dates.wireValueOf(date)
                if (d == null) {
                    toast("Pick the date.")
                    return@setOnClickListener
                }
                val t = timeField.text.toString().trim()
                // Checks the shape only: one or two hour digits, a colon, then two minute digits.
                // "9:30" and "14:05" pass; "930" and "9.30" fail.
                if (!Regex("^\\d{1,2}:\\d{2}$").matches(t)) {
                    toast("Enter the time as HH:MM.")
                    return@setOnClickListener
                }
                val name = who.text.toString().trim()
                if (name.isEmpty()) {
                    toast("Interviewer name is required.")
                    return@setOnClickListener
                }
                exec {
                    ApiClient.service.recruitInterviewStore(
                        candidateId,
                        InterviewSchedulePayload(
                            interviewType = interviewTypes.getOrNull(type.selectedItemPosition) ?: "hr",
                            scheduledAt = "$d $t",
                            interviewerName = name,
                        ),
                    ).message
                }
            }
        })
    }

    // Runs an API call off the main thread, shows its message and reloads the candidate.
    private fun exec(run: suspend () -> String?) {
        // On success the screen is reloaded even when the message is null. A failure only toasts
        // and leaves the current views in place.
        lifecycleScope.launch {
            try {
                val msg = withContext(Dispatchers.IO) { run() }
                msg?.let { toast(it, true) }
                load()
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
            }
        }
    }

    /**
     * Drops a zero fraction: 5.0 becomes "5", while 2.5 stays "2.5".
     */
    private fun trim0(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

    /**
     * Adds a bold header in the primary colour, with extra top padding to separate groups.
     */
    private fun section(t: String) {
        container.addView(TextView(this).apply {
            text = t
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 20, 0, 6)
        })
    }

    /**
     * Adds one text row. Bold rows also switch to the primary text colour; other rows use the
     * secondary colour.
     */
    private fun line(t: String, bold: Boolean = false) {
        container.addView(TextView(this).apply {
            text = t
            textSize = 13f
            if (bold) typeface = Typeface.DEFAULT_BOLD
            setTextColor(
                resources.getColor(
                    if (bold) R.color.text_primary else R.color.text_secondary, theme
                )
            )
            setPadding(0, 4, 0, 4)
        })
    }
}
