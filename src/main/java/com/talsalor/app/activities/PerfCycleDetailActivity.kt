/*
 * Shows one performance cycle, fetched by id, as a screen built in code. It offers status
 * transition buttons, bulk enrollment, and a card for each enrolled appraisal. onCreate only
 * builds an empty scrolling container. onResume calls load, which fetches the cycle off the main
 * thread and hands it to render, and render rebuilds every view from that response. Which buttons
 * appear depends on both the cycle status and the RoleGuard permissions, and each button's API
 * call goes through exec.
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
import com.talsalor.app.api.models.EnrollPayload
import com.talsalor.app.api.models.PerfAppraisalRow
import com.talsalor.app.api.models.PerfCycleDetailData
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Cycle detail: lifecycle transitions, enrollment, the appraisal roster, and a per-row jump into goals/finalize.
 * Mutations go through exec(), which reloads afterwards.
 */
class PerfCycleDetailActivity : AppCompatActivity() {

    /**
     * Zero marks a missing extra; onCreate closes the screen when it sees it.
     */
    private var cycleId = 0
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cycleId = intent.getIntExtra("cycle_id", 0)
        // finish() does not end onCreate by itself, so the return is what skips building the
        // layout.
        if (cycleId == 0) { toast("Missing cycle_id"); finish(); return }
        title = "Cycle"
        val scroll = NestedScrollView(this)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        scroll.addView(container)
        setContentView(scroll)
    }

    /**
     * Loading in onResume rather than onCreate means coming back from the edit, goals or finalize
     * screens shows fresh server state.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() = lifecycleScope.launch {
        try {
            // A null data field leaves the current views as they are (empty on first load) without
            // any message, while a thrown error toasts and closes the screen.
            val d = withContext(Dispatchers.IO) { ApiClient.service.perfCycleShow(cycleId) }.data ?: return@launch
            render(d)
        } catch (e: Exception) { toast(e.apiMessage(), true); finish() }
    }

    private fun render(d: PerfCycleDetailData) {
        // render can run many times per visit, so clearing first keeps reloads from stacking
        // duplicate views.
        container.removeAllViews()
        val c = d.cycle
        title = c.cycleName ?: "Cycle"
        // A null status is treated as draft, so Edit, Activate and Delete can all appear for it.
        val status = c.status ?: "draft"
        val canEdit = RoleGuard.can("performance", "edit")
        val canAdd = RoleGuard.can("performance", "add")

        line("${c.cycleName}  ·  ${status.uppercase()}", bold = true)
        // Missing period dates are formatted from an empty string; the two due-date parts are
        // appended only when present.
        line("${Dates.toDdMmYyyy(c.periodFrom ?: "")} → ${Dates.toDdMmYyyy(c.periodTo ?: "")}" +
            (c.selfAppraisalDue?.let { "  ·  self due ${Dates.toDdMmYyyy(it)}" } ?: "") +
            (c.managerReviewDue?.let { "  ·  review due ${Dates.toDdMmYyyy(it)}" } ?: ""))

        // lifecycle controls
        container.addView(LinearLayout(this@PerfCycleDetailActivity).apply {
            orientation = LinearLayout.HORIZONTAL
            // Edit is hidden once the cycle is closed; the current values go along as extras, with
            // the id taken from the response rather than from cycleId.
            if (canEdit && status != "closed") addView(Button(this@PerfCycleDetailActivity).apply {
                text = "Edit"
                setOnClickListener { startActivity(Intent(this@PerfCycleDetailActivity, PerfCycleFormActivity::class.java)
                    .putExtra("cycle_id", c.id).putExtra("cycle_name", c.cycleName)
                    .putExtra("period_from", c.periodFrom).putExtra("period_to", c.periodTo)
                    .putExtra("self_appraisal_due", c.selfAppraisalDue)
                    .putExtra("manager_review_due", c.managerReviewDue)) }
            })
            // Allowed transitions: draft or review to active, active to review, and active or
            // review to closed. For example, status "review" shows Activate and Close but not To
            // Review. Activate passes null, so it runs without a confirmation.
            renderAction(this, this@PerfCycleDetailActivity, "Activate",
                canEdit && status in listOf("draft", "review"), null)
                { ApiClient.service.perfCycleActivate(cycleId).message }
            renderAction(this, this@PerfCycleDetailActivity, "To Review", canEdit && status == "active",
                "Move to review? Self-appraisal submissions close.")
                { ApiClient.service.perfCycleReview(cycleId).message }
            renderAction(this, this@PerfCycleDetailActivity, "Close", canEdit && status in listOf("active", "review"),
                "Close this cycle permanently?")
                { ApiClient.service.perfCycleClose(cycleId).message }
            // Delete finishes the screen instead of reloading, because reloading a deleted cycle
            // would fail and close the screen with an error toast anyway.
            if (RoleGuard.can("performance", "delete") && status == "draft") addView(Button(this@PerfCycleDetailActivity).apply {
                text = "Delete"
                setOnClickListener {
                    AlertDialog.Builder(this@PerfCycleDetailActivity).setMessage("Delete this draft cycle?")
                        .setPositiveButton("Yes") { _, _ -> exec(finishAfter = true) { ApiClient.service.perfCycleDelete(cycleId).message } }
                        .setNegativeButton("No", null).show()
                }
            })
        })

        // enroll all the active employees not yet on this cycle
        if (canAdd && status != "closed") {
            // The button appears only when the server lists employees not yet enrolled. Its count
            // is that list's size, and the request sends "all" rather than the listed ids.
            val remaining = d.availableEmployees.orEmpty()
            if (remaining.isNotEmpty()) container.addView(Button(this@PerfCycleDetailActivity).apply {
                text = "Enroll all active employees (${remaining.size} remaining)"
                setOnClickListener { exec { ApiClient.service.perfEnroll(cycleId, EnrollPayload("all")).message } }
            })
        }

        // A null roster is counted and shown as empty.
        section("Enrolled (${d.appraisals.orEmpty().size})")
        if (d.appraisals.orEmpty().isEmpty()) line("Nobody enrolled yet.")
        d.appraisals.orEmpty().forEach { a -> renderRow(a, canEdit) }
    }

    /** A lifecycle button; with a confirm message it asks first. `block` is the suspending API call. */
    private fun renderAction(row: LinearLayout, act: PerfCycleDetailActivity, label: String, show: Boolean,
                             confirm: String?, block: suspend () -> String?) {
        // Skipping hidden actions keeps the horizontal row down to the buttons the user may press.
        if (!show) return
        row.addView(Button(act).apply {
            text = label
            setOnClickListener {
                // With a message the API call waits for Yes; with null it runs on the first tap.
                // Either way it reloads rather than finishing.
                if (confirm != null) {
                    AlertDialog.Builder(act).setMessage(confirm)
                        .setPositiveButton("Yes") { _, _ -> exec(finishAfter = false) { block() } }
                        .setNegativeButton("No", null).show()
                } else exec(finishAfter = false) { block() }
            }
        })
    }

    private fun renderRow(a: PerfAppraisalRow, canEdit: Boolean) {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 18)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 10 }
        }
        card.addView(TextView(this).apply {
            text = "${a.employeeCode.orEmpty()} · ${a.employeeName.orEmpty()}" +
                a.designationName?.let { " · $it" }.orEmpty()
            textSize = 13f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        card.addView(TextView(this).apply {
            // Any status other than the three named ones, including "pending", reads as awaiting
            // self-appraisal. A recommendation of "none" is dropped; others have underscores
            // turned into '+' and are uppercased, so "a_b" becomes "A+B".
            val st = when (a.status) {
                "self_done"    -> "self ${a.selfRating ?: "-"} — awaiting manager"
                "manager_done" -> "manager ${a.managerRating ?: "-"} — ready to finalize"
                "finalized"    -> "FINAL ${a.finalRating ?: "-"}" +
                    a.recommendation?.takeIf { it != "none" }?.let { " · ${it.replace('_', '+').uppercase()}" }.orEmpty()
                else           -> "awaiting self-appraisal"
            }
            // Null goal count and weightage sum display as 0.
            text = "$st  ·  ${a.goalCount ?: 0} goal(s), weightage ${a.weightageSum ?: 0}%" +
                a.managerName?.let { "  ·  mgr $it" }.orEmpty()
            textSize = 11f; setTextColor(resources.getColor(R.color.text_secondary, theme))
        })
        card.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(Button(this@PerfCycleDetailActivity).apply {
                text = "Goals"
                setOnClickListener { startActivity(Intent(this@PerfCycleDetailActivity, PerfGoalsActivity::class.java)
                    .putExtra("cycle_id", cycleId).putExtra("employee_id", a.employeeId ?: 0)) }
            })
            addView(Button(this@PerfCycleDetailActivity).apply {
                text = if (a.status == "finalized") "View" else "Finalize"
                // Finalized rows can be viewed by anyone, while unfinished rows need edit
                // permission. Without it the button stays visible but disabled.
                isEnabled = a.status == "finalized" || canEdit
                setOnClickListener { startActivity(Intent(this@PerfCycleDetailActivity, PerfFinalizeActivity::class.java)
                    .putExtra("appraisal_id", a.id)) }
            })
            // unenroll a pending row
            if (a.status == "pending" && RoleGuard.can("performance", "delete")) addView(Button(this@PerfCycleDetailActivity).apply {
                text = "Remove"
                setOnClickListener {
                    AlertDialog.Builder(this@PerfCycleDetailActivity)
                        .setMessage("Remove ${a.employeeName} from this cycle?")
                        .setPositiveButton("Yes") { _, _ ->
                            exec { ApiClient.service.perfUnenroll(a.id).message }
                        }
                        .setNegativeButton("No", null).show()
                }
            })
        })
        container.addView(card)
    }

    /**
     * The block runs on the IO dispatcher, while the toast and reload run back on the main thread
     * once withContext returns. A null message skips the toast. On failure the error is toasted,
     * and the screen neither reloads nor finishes. The coroutine lives in lifecycleScope, so it is
     * cancelled if the activity is destroyed mid-call.
     */
    private fun exec(finishAfter: Boolean = false, block: suspend () -> String?) = lifecycleScope.launch {
        try {
            val msg = withContext(Dispatchers.IO) { block() }
            msg?.let { toast(it, true) }
            if (finishAfter) finish() else load()
        } catch (e: Exception) { toast(e.apiMessage(), true) }
    }

    /**
     * section and line append to the end of the container, so the order of calls in render sets
     * the order on screen.
     */
    private fun section(t: String) { container.addView(TextView(this).apply {
        text = t; textSize = 14f; typeface = Typeface.DEFAULT_BOLD
        setTextColor(resources.getColor(R.color.primary, theme)); setPadding(0, 20, 0, 6)
    }) }

    private fun line(t: String, bold: Boolean = false) { container.addView(TextView(this).apply {
        text = t; textSize = 13f; if (bold) typeface = Typeface.DEFAULT_BOLD
        // Bold lines use the primary text color and plain lines the secondary one.
        setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
        setPadding(0, 4, 0, 4)
    }) }
}
