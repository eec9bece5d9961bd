/*
 * Shows the recruitment job openings from the API as a scrollable list of cards, with a pipeline
 * summary and buttons that depend on role checks. onCreate only builds the empty container, and
 * onResume calls load each time the screen is shown. load fetches on the IO dispatcher and
 * rebuilds every view through render and renderOpening. The close, reopen and delete buttons go
 * through exec, which runs the call, shows the server's message and reloads. The add, edit and
 * card taps open other screens, and the list is fetched again when the user comes back.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.JobOpening
import com.talsalor.app.api.models.OpeningsPage
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Recruitment pipeline and job openings: add, edit, close, reopen and delete. */
class RecruitOpeningsActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    /**
     * One shared formatter for the salary amounts on every card, using the en-IN locale.
     */
    private val inr = NumberFormat.getNumberInstance(Locale("en", "IN"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Recruitment"
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        setContentView(NestedScrollView(this).apply { addView(container) })
    }

    /**
     * Loading here, not in onCreate, also refreshes the list after returning from the form or
     * candidates screens.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                // Only the response's data is used; if it is null, the views already shown stay
                // unchanged.
                val data = withContext(Dispatchers.IO) { ApiClient.service.recruitOpenings() }.data
                if (data != null) render(data)
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
                // Any failure closes the screen after the toast, including a reload started by
                // exec after an action.
                finish()
            }
        }
    }

    private fun render(d: OpeningsPage) {
        // Cleared first so that repeated loads do not stack duplicate views.
        container.removeAllViews()
        // Zero counts are dropped and underscores become spaces, so {"new_applied": 3,
        // "interview": 0} shows "Pipeline: new applied 3". If nothing is left, no line is shown.
        d.pipeline?.filterValues { it > 0 }?.let { p ->
            if (p.isNotEmpty())
                line("Pipeline: " + p.entries.joinToString("  ·  ") {
                    it.key.replace('_', ' ') + " " + it.value })
        }
        val canAdd = RoleGuard.can("recruitment", "add")
        if (canAdd) {
            container.addView(Button(this).apply {
                text = "+ New Opening"
                setOnClickListener {
                    startActivity(Intent(this@RecruitOpeningsActivity, RecruitOpeningFormActivity::class.java))
                }
            })
        }
        val items = d.items ?: emptyList()
        // A null item list is treated the same as an empty one.
        if (items.isEmpty()) line("No job openings yet.")
        items.forEach { renderOpening(it) }
    }

    private fun renderOpening(o: JobOpening) {
        val canEdit = RoleGuard.can("recruitment", "edit")
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 18)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 10 }
            // Tap the card to view candidates for this opening.
            setOnClickListener {
                startActivity(Intent(this@RecruitOpeningsActivity, RecruitCandidatesActivity::class.java)
                    .putExtra("opening_id", o.id)
                    .putExtra("opening_title", o.title)
                    .putExtra("opening_status", o.status))
            }
        }
        card.addView(TextView(this).apply {
            // A missing title shows as "Opening" and a missing status as "OPEN". A status of
            // "on_hold" shows as "ON HOLD".
            text = "${o.title ?: "Opening"}  ·  ${(o.status ?: "open").replace('_', ' ').uppercase()}"
            textSize = 13f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        var salaryRange = ""
        // If only one bound is set, the other shows as 0. Both values are cut to whole numbers by
        // toLong.
        if (o.salaryRangeMin != null || o.salaryRangeMax != null)
            salaryRange = "  ·  ₹${inr.format((o.salaryRangeMin ?: 0.0).toLong())}–₹${inr.format((o.salaryRangeMax ?: 0.0).toLong())}"
        card.addView(TextView(this).apply {
            // If designation, department and branch are all null, the employment type is shown
            // instead. A missing vacancy count shows as 1 and a missing candidate count as 0.
            text = (listOfNotNull(o.designationName, o.departmentName, o.branchName)
                .joinToString(" · ").ifEmpty { (o.employmentType ?: "").replace('_', ' ') }) +
                "  ·  ${o.vacancies ?: 1} vacancy(ies)  ·  ${o.candidateCount ?: 0} candidate(s)" + salaryRange
            textSize = 11f; setTextColor(resources.getColor(R.color.text_secondary, theme))
        })
        if (canEdit) {
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(Button(this).apply {
                text = "Edit"
                setOnClickListener {
                    startActivity(Intent(this@RecruitOpeningsActivity, RecruitOpeningFormActivity::class.java)
                        .putExtra("opening_id", o.id))
                }
            })
            // Only the exact status "closed" gets Reopen. Any other status, including null, gets
            // Close behind a confirmation.
            if (o.status == "closed") {
                row.addView(Button(this).apply {
                    text = "Reopen"
                    setOnClickListener { exec { ApiClient.service.recruitOpeningReopen(o.id).message } }
                })
            } else {
                row.addView(Button(this).apply {
                    text = "Close"
                    setOnClickListener {
                        AlertDialog.Builder(this@RecruitOpeningsActivity)
                            .setMessage("Close \"${o.title}\"? It will stop accepting candidates.")
                            .setPositiveButton("Yes") { _, _ -> exec { ApiClient.service.recruitOpeningClose(o.id).message } }
                            .setNegativeButton("No", null).show()
                    }
                })
            }
            // Delete needs zero candidates (a null count counts as zero) and the delete
            // permission. It also needs edit permission, because it sits inside the canEdit block.
            if ((o.candidateCount ?: 0) == 0 && RoleGuard.can("recruitment", "delete")) {
                row.addView(Button(this).apply {
                    text = "Delete"
                    setOnClickListener {
                        AlertDialog.Builder(this@RecruitOpeningsActivity)
                            .setMessage("Delete \"${o.title}\"?")
                            .setPositiveButton("Yes") { _, _ -> exec { ApiClient.service.recruitOpeningDelete(o.id).message } }
                            .setNegativeButton("No", null).show()
                    }
                })
            }
            card.addView(row)
        }
        container.addView(card)
    }

    /**
     * Runs the given API call on IO and toasts its message when it is not null. It reloads only on
     * success. On failure it shows a toast and keeps the screen open.
     */
    private fun exec(run: suspend () -> String?) {
        lifecycleScope.launch {
            try {
                val msg = withContext(Dispatchers.IO) { run() }
                if (msg != null) toast(msg, true)
                load()
            } catch (e: Exception) { toast(e.apiMessage(), true) }
        }
    }

    /**
     * Appends a small secondary-colour text line to the container, used for the pipeline and
     * empty-list messages.
     */
    private fun line(t: String) = container.addView(TextView(this).apply {
        text = t; textSize = 12f
        setTextColor(resources.getColor(R.color.text_secondary, theme))
        setPadding(0, 4, 0, 8)
    })
}
