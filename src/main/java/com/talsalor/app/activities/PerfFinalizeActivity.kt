/*
 * Shows one appraisal, chosen by the id in the launching intent, and fetches its bundle off the
 * main thread. The screen is built in code inside a vertical container held in a scroll view.
 * render fills that container from the bundle. If the user may edit performance, render adds input
 * widgets and keeps references to them in fields, and finalizeSave reads those fields when the
 * save button is tapped. It posts a finalize payload and closes the screen on success, so
 * container must be set in onCreate before load runs.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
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
import com.talsalor.app.api.models.AppraisalBundleData
import com.talsalor.app.api.models.FinalizePayload
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Shows an appraisal with its goal sheet; users with performance edit rights can finalize it. */
class PerfFinalizeActivity : AppCompatActivity() {

    /**
     * Set in onCreate before load is called; render and the section, label and line helpers all
     * append views to it.
     */
    private lateinit var container: LinearLayout
    /**
     * Zero means the intent had no id, and onCreate closes the screen in that case.
     */
    var appraisalId = 0

    /**
     * Stays null until render reaches the edit branch; finalizeSave treats a null spinner as
     * position 0.
     */
    private var spFinal: Spinner? = null
    private var spReco: Spinner? = null
    private var etPct: EditText? = null
    private var etComments: EditText? = null
    /**
     * Preselection matches by exact string, so a stored rating such as "4" would not match "4.0".
     */
    private val ratings = listOf("1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0")
    /**
     * The placeholder takes position 0, so a spinner position is always its ratings index plus
     * one.
     */
    private val ratingChoices = listOf("— select —") + ratings
    /**
     * Kept in the same order as recommendationLabels, because the spinner shows labels and its
     * position indexes this list.
     */
    private val recommendations = listOf("none", "increment", "promotion", "increment_promotion", "pip", "exit")
    private val recommendationLabels = listOf(
        "No recommendation", "Increment", "Promotion", "Increment + Promotion",
        "PIP (improvement plan)", "Exit"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appraisalId = intent.getIntExtra("appraisal_id", 0)
        // Returning here stops load from requesting appraisal 0.
        if (appraisalId == 0) { toast("Missing appraisal_id"); finish(); return }
        title = "Finalize Appraisal"
        val sv = NestedScrollView(this)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        sv.addView(container)
        setContentView(sv)
        load()
    }

    private fun load() {
        // The coroutine is tied to the lifecycle, so it is cancelled if the activity is destroyed
        // mid-request.
        lifecycleScope.launch {
            try {
                // Any failure shows a toast and closes the screen. A null data field leaves the
                // screen blank with no message.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.perfAppraisal(appraisalId) }
                resp.data?.let { render(it) }
            } catch (e: Exception) { toast(e.apiMessage(), true); finish() }
        }
    }

    private fun render(d: AppraisalBundleData) {
        // Clearing first means a second render replaces the views instead of duplicating them.
        container.removeAllViews()
        val a = d.appraisal
        line("${a.cycleName ?: ""}  ·  ${a.employeeCode ?: ""} · ${a.employeeName ?: ""}" +
            (a.designationName?.let { " · $it" } ?: ""), true)
        line("Status: ${(a.status ?: "pending").replace('_', ' ').uppercase()}" +
            (a.managerName?.let { "  ·  Manager: $it" } ?: ""))
        // A "none" recommendation shows nothing; underscores become '+', so "increment_promotion"
        // reads "suggested increment+promotion".
        line("Self ${a.selfRating ?: "-"} · Manager ${a.managerRating ?: "-"}" +
            (a.recommendation?.let { r -> if (r == "none") null else " (suggested ${r.replace('_', '+')})" } ?: ""))

        // Goal sheet with per-goal self and manager ratings and comments
        section("Goal sheet")
        // Null goals give no cards, but the heading above still shows.
        for (g in (d.goals ?: emptyList())) {
            val box = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 10 }
            }
            box.addView(TextView(this).apply {
                text = "${g.goalTitle ?: "Goal"}  ·  ${(g.goalType ?: "kra").uppercase()} ${g.weightage ?: 0}%"
                textSize = 13f; typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            // This local function captures this goal's box, so each sub-line lands in its own
            // card.
            fun subLine(s: String) = box.addView(TextView(this).apply {
                text = s; textSize = 11f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                setPadding(0, 4, 0, 0)
            })
            subLine("Self: ${g.selfRating ?: "-"}" + (g.selfComment?.let { " · $it" } ?: ""))
            subLine("Manager: ${g.managerRating ?: "-"}" + (g.managerComment?.let { " · $it" } ?: ""))
            container.addView(box)
        }

        a.selfComments?.let { line("Employee comments: $it") }
        a.managerComments?.let { line("Manager comments: $it") }

        // Without edit rights, only a "finalized" appraisal gets a summary; any other status ends
        // the screen after the comments.
        if (!RoleGuard.can("performance", "edit")) {
            if (a.status == "finalized") {
                section("Finalized")
                line("Final ${a.finalRating ?: "-"}" +
                    (a.recommendation?.let { r -> if (r == "none") null else " · ${r.replace('_', '+').uppercase()}" } ?: ""))
                a.hrComments?.let { line("HR: $it") }
            }
            return
        }

        section(if (a.status == "finalized") "Finalized — edit and re-save if needed" else "HR finalization")
        label("Final rating *")
        spFinal = Spinner(this).apply {
            adapter = ArrayAdapter(this@PerfFinalizeActivity, android.R.layout.simple_spinner_dropdown_item, ratingChoices)
            // Prefers the final rating, then the manager rating. For example, "3.5" has index 5
            // and selects position 6, while an unknown value gives -1 + 1 = 0, the placeholder.
            setSelection((a.finalRating ?: a.managerRating)?.let { (ratings.indexOf(it) + 1) } ?: 0)
        }
        container.addView(spFinal)

        label("Recommendation")
        spReco = Spinner(this).apply {
            adapter = ArrayAdapter(this@PerfFinalizeActivity, android.R.layout.simple_spinner_dropdown_item, recommendationLabels)
            // An unknown stored recommendation yields -1, which is coerced to 0, "No
            // recommendation".
            setSelection(recommendations.indexOf(a.recommendation ?: "none").coerceAtLeast(0))
        }
        container.addView(spReco)

        label("Increment % (used only for increment recommendations)")
        // Allows decimals but does no range check; the trimmed text is sent as a string.
        etPct = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(a.incrementPct ?: "") }
        container.addView(etPct)

        label("HR comments")
        etComments = EditText(this).apply { setText(a.hrComments ?: ""); minLines = 2 }
        container.addView(etComments)

        container.addView(Button(this).apply {
            text = "Save Finalization"
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 24 }
            setOnClickListener { finalizeSave() }
        })
    }

    private fun finalizeSave() {
        // Subtracting one undoes the placeholder offset, so position 0 or a missing spinner gives
        // -1 and blocks saving.
        val fIdx = (spFinal?.selectedItemPosition ?: 0) - 1
        if (fIdx < 0) { toast("Select the final rating."); return }
        val rIdx = spReco?.selectedItemPosition ?: 0
        // An out-of-range recommendation position falls back to "none", and blank fields are sent
        // as null.
        val payload = FinalizePayload(
            finalRating = ratings[fIdx],
            recommendation = recommendations.getOrElse(rIdx) { "none" },
            incrementPct = etPct?.text?.toString()?.trim()?.ifEmpty { null },
            hrComments = etComments?.text?.toString()?.trim()?.ifEmpty { null }
        )
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.perfFinalize(appraisalId, payload) }
                // Prefers the server's message, then closes the screen. A failure only shows a
                // toast and keeps the form open for another try.
                toast(resp.message ?: "Finalized", true); finish()
            } catch (e: Exception) { toast(e.apiMessage(), true) }
        }
    }

    /**
     * Heading style used to split the read-only and editable parts.
     */
    private fun section(t: String) = container.addView(TextView(this).apply {
        text = t; textSize = 14f; typeface = Typeface.DEFAULT_BOLD
        setTextColor(resources.getColor(R.color.primary, theme)); setPadding(0, 20, 0, 6)
    })
    private fun label(t: String) = container.addView(TextView(this).apply {
        text = t; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)); setPadding(0, 10, 0, 4)
    })
    /**
     * Bold lines also switch to the primary text colour; others use the secondary colour.
     */
    private fun line(t: String, bold: Boolean = false) = container.addView(TextView(this).apply {
        text = t; textSize = 13f; if (bold) typeface = Typeface.DEFAULT_BOLD
        setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
        setPadding(0, 4, 0, 4)
    })
}
