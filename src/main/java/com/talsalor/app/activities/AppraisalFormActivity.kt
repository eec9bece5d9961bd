/*
 * Builds an appraisal screen in code, with no layout file, from a bundle fetched by appraisal id.
 * onCreate reads the id, creates a scrolling vertical container and calls load, which fetches the
 * bundle off the main thread and hands it to render. render rebuilds every view and picks the
 * widgets from the bundle's mode. Each goal card registers its rating spinner and comment box in
 * goalInputs, and the overall, recommendation and comment widgets are kept in nullable properties.
 * The submit handlers read those widgets back, check that every rating is chosen, and post a
 * payload through send, which closes the screen on success; render must therefore run before any
 * submit.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.AppraisalBundleData
import com.talsalor.app.api.models.AppraisalGoal
import com.talsalor.app.api.models.GoalRatingPayload
import com.talsalor.app.api.models.ReviewSubmitPayload
import com.talsalor.app.api.models.SelfSubmitPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Native appraisal flow driven by the appraisal bundle; handles all three modes:
 *   self   — score each goal 1–5 + comment, overall rating + comments, submit
 *   review — view the employee's self rating, rate each goal + overall,
 *            recommendation, submit
 *   view   — read-only (awaiting hand-off, or completed)
 */
class AppraisalFormActivity : AppCompatActivity() {

    /**
     * Zero means no id was passed: onCreate finishes the activity when the extra is missing or 0.
     */
    private var appraisalId: Int = 0
    /**
     * Rating values exactly as they are sent to the server and matched against presets. Matching
     * is by string equality, so a preset of "4" would not match "4.0" and the spinner would stay
     * on the placeholder.
     */
    private val ratings = listOf("1.0","1.5","2.0","2.5","3.0","3.5","4.0","4.5","5.0")
    /**
     * The placeholder at position 0 shifts every rating by one, so spinner position p maps to
     * ratings[p - 1]. For example, position 7 gives ratings[6], which is "4.0".
     */
    private val ratingChoices = listOf("— select —") + ratings
    /**
     * Parallel to recommendationLabels: one spinner position indexes both lists, so their order
     * and length must stay in step.
     */
    private val recommendations = listOf("none", "increment", "promotion", "increment_promotion", "pip", "exit")
    private val recommendationLabels = listOf("No recommendation", "Increment", "Promotion", "Increment + Promotion", "PIP (improvement plan)", "Exit")

    private lateinit var root: LinearLayout
    private lateinit var progress: ProgressBar
    /**
     * These three are set only by render in self or review mode and stay null in view mode.
     */
    private var overallSpinner: Spinner? = null
    private var recommendationSpinner: Spinner? = null
    private var commentsEt: EditText? = null
    /**
     * Filled by renderGoal only in self and review modes and read in card order by collectGoals.
     */
    private val goalInputs = mutableListOf<Triple<Int, Spinner, EditText>>() // goalId, rating spinner, comment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appraisalId = intent.getIntExtra("appraisal_id", 0)
        if (appraisalId == 0) { toast("Missing appraisal_id"); finish(); return }
        title = "Appraisal"

        val scroll = NestedScrollView(this)
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(28, 28, 28, 28) }
        scroll.addView(root)
        setContentView(scroll)
        // Created once here, but attached to root only at the end of render, because render clears
        // root first.
        progress = ProgressBar(this)

        load()
    }

    private fun load() = lifecycleScope.launch {
        try {
            // A null data field ends the coroutine quietly and leaves the screen empty; any
            // exception shows a message and closes the screen.
            val d = withContext(Dispatchers.IO) { ApiClient.service.appraisalBundle(appraisalId) }.data ?: return@launch
            render(d)
        } catch (e: Exception) { toast(e.apiMessage(), true); finish() }
    }

    private fun render(d: AppraisalBundleData) {
        // Clearing goalInputs together with the views keeps a repeated render from leaving stale
        // widgets behind for collectGoals.
        root.removeAllViews(); goalInputs.clear()
        val a = d.appraisal
        // A missing mode falls back to the read-only branch.
        val mode = d.mode ?: "view"
        title = when (mode) { "self" -> "Self-Appraisal"; "review" -> "Manager Review"; else -> "Appraisal" }

        line("${a.cycleName ?: "Cycle"}  ·  ${dmy(a.periodFrom)} → ${dmy(a.periodTo)}", bold = true)
        line("${a.employeeCode ?: ""} · ${a.employeeName ?: ""}${a.designationName?.let { " · $it" } ?: ""}")
        a.managerName?.let { line("Reviewing manager: $it") }
        // Underscores become spaces before upper-casing, so "self_done" shows as "SELF DONE".
        line("Status: ${(a.status ?: "pending").replace('_',' ').uppercase()}")

        val goals = d.goals ?: emptyList()
        section("Goals (${goals.size})")
        // Goal cards go in before the mode block, so goalInputs is filled before the submit button
        // exists.
        goals.forEach { renderGoal(it, mode) }

        when (mode) {
            "self" -> {
                section("Overall")
                label("Overall self rating *")
                overallSpinner = ratingSpinner(a.selfRating)
                label("Comments")
                commentsEt = EditText(this).apply { setText(a.selfComments ?: ""); minLines = 2 }
                root.addView(commentsEt)
                submitButton("Submit Self-Appraisal") { submitSelf() }
                line("Once your manager completes their review you can no longer edit this.")
            }
            "review" -> {
                section("Employee's overall self-assessment")
                line("Rating ${a.selfRating ?: "-"}${a.selfComments?.let { "  ·  \"$it\"" } ?: ""}")
                section("Your review")
                label("Overall rating *")
                overallSpinner = ratingSpinner(a.managerRating)
                label("Recommendation")
                recommendationSpinner = Spinner(this).apply {
                    adapter = ArrayAdapter(this@AppraisalFormActivity, android.R.layout.simple_spinner_dropdown_item, recommendationLabels)
                    // An unknown or absent recommendation makes indexOf return -1, which is raised
                    // to 0, the "none" entry.
                    setSelection(recommendations.indexOf(a.recommendation ?: "none").coerceAtLeast(0))
                }
                root.addView(recommendationSpinner)
                label("Comments")
                commentsEt = EditText(this).apply { setText(a.managerComments ?: ""); minLines = 2 }
                root.addView(commentsEt)
                submitButton("Submit Manager Review") { submitReview() }
                line("HR finalizes the appraisal after your review; your recommendation is advisory.")
            }
            else -> {
                section("Summary")
                line("Self: ${a.selfRating ?: "-"}${a.selfComments?.let { "  ·  $it" } ?: ""}")
                line("Manager: ${a.managerRating ?: "-"}${a.managerComments?.let { "  ·  $it" } ?: ""}")
                if (a.status == "finalized") {
                    line("Final rating: ${a.finalRating ?: "-"}", bold = true)
                    // Underscores become plus signs, so "increment_promotion" shows as
                    // "INCREMENT+PROMOTION".
                    a.recommendation?.takeIf { it != "none" }?.let { line("Recommendation: ${it.replace('_','+').uppercase()}") }
                    a.hrComments?.let { line("HR: $it") }
                } else {
                    // A pending appraisal awaits the self-appraisal; every other status awaits HR.
                    line("Awaiting ${when (a.status ?: "pending") { "pending" -> "self-appraisal"; "self_done" -> "manager review"; else -> "HR finalization" }}.")
                }
            }
        }
        // The progress bar is re-added last on every render, since removeAllViews detached it. It
        // stays hidden until send shows it.
        progress.visibility = View.GONE
        root.addView(progress)
    }

    private fun renderGoal(g: AppraisalGoal, mode: String) {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding(24, 18, 24, 18)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 10 }
        }
        card.addView(TextView(this).apply {
            // With null fields the header reads "Goal  ·  KRA 0%".
            text = "${g.goalTitle ?: "Goal"}  ·  ${(g.goalType ?: "kra").uppercase()} ${g.weightage ?: 0}%"
            textSize = 13f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        g.target?.let { card.addView(small("Target: $it")) }
        g.description?.let { card.addView(small(it)) }

        when (mode) {
            "self" -> {
                card.addView(small("Your rating *"))
                val sp = ratingSpinnerIn(card, g.selfRating)
                val com = EditText(this).apply { hint = "Comment (optional)"; setText(g.selfComment ?: "") }
                card.addView(com)
                // The goal id is stored with its widgets so the payload can be built without
                // looking the goal up again.
                goalInputs.add(Triple(g.id, sp, com))
            }
            "review" -> {
                card.addView(small("Employee: ${g.selfRating ?: "-"}${g.selfComment?.let { "  ·  \"$it\"" } ?: ""}"))
                card.addView(small("Your rating *"))
                val sp = ratingSpinnerIn(card, g.managerRating)
                val com = EditText(this).apply { hint = "Comment (optional)"; setText(g.managerComment ?: "") }
                card.addView(com)
                goalInputs.add(Triple(g.id, sp, com))
            }
            else -> {
                card.addView(small("Self: ${g.selfRating ?: "-"}${g.selfComment?.let { " · $it" } ?: ""}"))
                card.addView(small("Manager: ${g.managerRating ?: "-"}${g.managerComment?.let { " · $it" } ?: ""}"))
            }
        }
        root.addView(card)
    }

    /**
     * Returns null after a toast at the first unrated goal, so the caller aborts. With no goal
     * inputs it returns an empty list.
     */
    private fun collectGoals(): List<GoalRatingPayload>? {
        val out = mutableListOf<GoalRatingPayload>()
        for ((goalId, sp, com) in goalInputs) {
            val pos = sp.selectedItemPosition
            // Position 0 is the placeholder, meaning the goal has not been rated.
            if (pos <= 0) { toast("Rate every goal before submitting."); return null }
            // A comment that is blank after trimming is sent as null rather than as an empty
            // string.
            out.add(GoalRatingPayload(goalId, ratings[pos - 1], com.text.toString().trim().ifEmpty { null }))
        }
        return out
    }

    private fun overallOrNull(): String? {
        // A null spinner counts as position 0, so it is reported as unrated.
        val pos = overallSpinner?.selectedItemPosition ?: 0
        if (pos <= 0) { toast("Select an overall rating."); return null }
        return ratings[pos - 1]
    }

    private fun submitSelf() {
        // Goals are checked before the overall rating, so the goal message appears first when both
        // are missing.
        val goals = collectGoals() ?: return
        val overall = overallOrNull() ?: return
        send { ApiClient.service.appraisalSelfSubmit(appraisalId, SelfSubmitPayload(
            selfRating = overall, selfComments = commentsEt?.text?.toString()?.trim()?.ifEmpty { null }, goals = goals)) }
    }

    private fun submitReview() {
        val goals = collectGoals() ?: return
        val overall = overallOrNull() ?: return
        // getOrElse falls back to "none" if the position falls outside the list.
        val reco = recommendations.getOrElse(recommendationSpinner?.selectedItemPosition ?: 0) { "none" }
        send { ApiClient.service.appraisalReviewSubmit(appraisalId, ReviewSubmitPayload(
            managerRating = overall, recommendation = reco,
            managerComments = commentsEt?.text?.toString()?.trim()?.ifEmpty { null }, goals = goals)) }
    }

    /**
     * Shows the progress bar and runs the call on the IO dispatcher. On success it shows the
     * server's message, or "Submitted", and closes the screen. On failure it shows the error and
     * keeps the screen open so the entries can be sent again. The bar is hidden either way.
     */
    private fun send(call: suspend () -> ApiResponse<Map<String, Any>>) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try { val r = withContext(Dispatchers.IO) { call() }; toast(r.message ?: "Submitted", true); finish() }
            catch (e: Exception) { toast(e.apiMessage(), true) }
            finally { progress.visibility = View.GONE }
        }
    }

    // ── tiny view helpers ───────────────────────────────────────────────
    private fun dmy(raw: String?): String = raw?.let { Dates.toDdMmYyyy(it, it) } ?: "-"
    /**
     * Adds the spinner straight to root, after whatever views were added to it before.
     */
    private fun ratingSpinner(preset: String?): Spinner = ratingSpinnerIn(root, preset)
    private fun ratingSpinnerIn(parent: ViewGroup, preset: String?): Spinner {
        val sp = Spinner(this).apply {
            adapter = ArrayAdapter(this@AppraisalFormActivity, android.R.layout.simple_spinner_dropdown_item, ratingChoices)
            // A null preset becomes "", which is not among the ratings, so the spinner starts on
            // the placeholder.
            val idx = ratings.indexOf(preset ?: "")
            setSelection(if (idx >= 0) idx + 1 else 0)
        }
        // The spinner is attached to parent here, so callers use the returned reference only to
        // read it and must not add it again.
        parent.addView(sp); return sp
    }
    private fun submitButton(text: String, onClick: () -> Unit) {
        root.addView(Button(this).apply { this.text = text; layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 24 }; setOnClickListener { onClick() } })
    }
    private fun section(t: String) { root.addView(TextView(this).apply { text = t; textSize = 14f; typeface = Typeface.DEFAULT_BOLD; setTextColor(resources.getColor(R.color.primary, theme)); setPadding(0,20,0,6) }) }
    private fun label(t: String) { root.addView(TextView(this).apply { text = t; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)); setPadding(0,10,0,4) }) }
    /**
     * Bold lines also switch to the primary text color; all other lines use the secondary color.
     */
    private fun line(t: String, bold: Boolean = false) { root.addView(TextView(this).apply { text = t; textSize = 13f; if (bold) typeface = Typeface.DEFAULT_BOLD; setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme)); setPadding(0,4,0,4) }) }
    private fun small(t: String) = TextView(this).apply { text = t; textSize = 11f; setTextColor(resources.getColor(R.color.text_secondary, theme)); setPadding(0,4,0,0) }
}
