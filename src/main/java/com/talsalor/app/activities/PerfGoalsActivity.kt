/*
 * Shows one employee's goals in one review cycle and lets permitted roles add or delete them, with
 * every view built in code inside a scrolling vertical container. onCreate reads the two ids from
 * the intent and calls load, which fetches the data on the IO dispatcher and passes it to render.
 * render clears the container and rebuilds the header, goal cards and add form. After a successful
 * add or delete, load runs again, so the list is redrawn from the server's response rather than
 * edited in place.
 */
package com.talsalor.app.activities

import android.os.Bundle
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
import com.talsalor.app.api.models.GoalSavePayload
import com.talsalor.app.api.models.PerfGoalsData
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Goals (KRA / KPI / competency / development) for one employee in a review
 * cycle. Add a goal with its type + weightage + measurable target, or delete
 * one; the list is reloaded after each change.
 */
class PerfGoalsActivity : AppCompatActivity() {

    /**
     * Both ids are set once in onCreate, where 0 means the intent extra was absent, and are reused
     * by every load and add request.
     */
    private var cycleId = 0
    private var employeeId = 0
    /**
     * Assigned in onCreate before load runs; render and the label, section and line helpers all
     * append to it.
     */
    private lateinit var container: LinearLayout

    /**
     * The spinner lists these in the same order, uppercased, so its selected position indexes back
     * into this list to get the lowercase value that is sent.
     */
    private val goalTypes = listOf("kra", "kpi", "competency", "development")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cycleId = intent.getIntExtra("cycle_id", 0)
        employeeId = intent.getIntExtra("employee_id", 0)
        // If either extra is missing, getIntExtra returns 0 and the screen closes before any view
        // is built or request is made.
        if (cycleId == 0 || employeeId == 0) {
            toast("Missing ids"); finish(); return
        }
        title = "Goals"
        val scroll = NestedScrollView(this)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        scroll.addView(container)
        setContentView(scroll)
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                val d = withContext(Dispatchers.IO) {
                    ApiClient.service.perfGoals(cycleId, employeeId)
                }.data ?: return@launch
                render(d)
            } catch (e: Exception) {
                toast(e.apiMessage(), isLong = true); finish()
            }
        }
    }

    private fun render(d: PerfGoalsData) {
        // load runs again after every add or delete, so without this the cards and the add form
        // would be appended a second time.
        container.removeAllViews()
        title = "Goals — ${d.employee.employeeName ?: ""}"
        line("${d.employee.employeeCode ?: ""} · ${d.employee.employeeName ?: ""}  ·  ${d.cycle.cycleName ?: ""}", bold = true)
        // The sum comes from the server, not from the goals listed here; for example, 70 gives
        // "Total weightage: 70%  (should be 100%)", and a null sum is shown as 0%.
        val w = d.weightageSum ?: 0
        line("Total weightage: $w%" + if (w == 100) "" else "  (should be 100%)")

        val goals = d.goals ?: emptyList()
        if (goals.isEmpty()) line("No goals yet — add the KRAs/KPIs this appraisal will rate.")
        for (g in goals) {
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = 10 }
            }
            card.addView(TextView(this).apply {
                // A null title shows as "Goal", a null type as KRA and a null weightage as 0%.
                text = "${g.goalTitle ?: "Goal"}  ·  ${(g.goalType ?: "kra").uppercase()} ${g.weightage ?: 0}%"
                textSize = 13f
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            (g.target ?: g.description)?.let { t ->
                card.addView(TextView(this).apply {
                    // This is the target when one is set, otherwise the description; when both are
                    // null, no second line is added.
                    text = t
                    textSize = 11f
                    setTextColor(resources.getColor(R.color.text_secondary, theme))
                })
            }
            // The Delete button appears only when RoleGuard allows it, and the request is sent
            // only after the user confirms the dialog.
            if (RoleGuard.can("performance", "delete")) {
                card.addView(Button(this).apply {
                    text = "Delete"
                    setOnClickListener {
                        AlertDialog.Builder(this@PerfGoalsActivity)
                            .setMessage("Delete goal \"${g.goalTitle}\"?")
                            .setPositiveButton("Yes") { _, _ ->
                                lifecycleScope.launch {
                                    try {
                                        val r = withContext(Dispatchers.IO) {
                                            ApiClient.service.perfGoalDelete(g.id)
                                        }
                                        // If the delete fails, only a toast is shown and the
                                        // screen stays open, but if the reload after it fails, the
                                        // screen closes.
                                        toast(r.message ?: "Deleted", isLong = true)
                                        load()
                                    } catch (e: Exception) { toast(e.apiMessage(), isLong = true) }
                                }
                            }
                            .setNegativeButton("No", null)
                            .show()
                    }
                })
            }
            container.addView(card)
        }

        // The form is rebuilt on each render, so its fields are empty again after a reload.
        if (RoleGuard.can("performance", "add")) renderAddForm()
    }

    private fun renderAddForm() {
        section("Add goal")
        label("Title *"); val etTitle = EditText(this).also { container.addView(it) }
        label("Type")
        val spType = Spinner(this).apply {
            adapter = ArrayAdapter(
                this@PerfGoalsActivity, android.R.layout.simple_spinner_dropdown_item,
                goalTypes.map { it.uppercase() }
            )
        }
        container.addView(spType)
        label("Weightage % (0–100)"); val etWeight = EditText(this).apply { inputType = android.text.InputType.TYPE_CLASS_NUMBER }.also { container.addView(it) }
        label("Target / measure"); val etTarget = EditText(this).also { container.addView(it) }
        label("Description"); val etDesc = EditText(this).also { container.addView(it) }

        container.addView(Button(this).apply {
            text = "Add Goal"
            setOnClickListener {
                val t = etTitle.text.toString().trim()
                // The title is the only required field, and it is checked after trimming, so input
                // that is only spaces is rejected.
                if (t.isEmpty()) { toast("Goal title required"); return@setOnClickListener }
                val body = GoalSavePayload(
                    goalTitle = t,
                    goalType = goalTypes.getOrElse(spType.selectedItemPosition) { "kra" },
                    description = etDesc.text.toString().trim().ifEmpty { null },
                    weightage = etWeight.text.toString().trim().toIntOrNull() ?: 0,
                    target = etTarget.text.toString().trim().ifEmpty { null }
                )
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) {
                            ApiClient.service.perfGoalStore(cycleId, employeeId, body)
                        }
                        toast(r.message ?: "Added", isLong = true)
                        load()
                    } catch (e: Exception) { toast(e.apiMessage(), isLong = true) }
                }
            }
        })
    }

    private fun label(s: String) {
        container.addView(TextView(this).apply {
            text = s; textSize = 12f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            setPadding(0, 10, 0, 4)
        })
    }

    private fun section(t: String) {
        container.addView(TextView(this).apply {
            text = t; textSize = 14f
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 20, 0, 6)
        })
    }

    /**
     * Bold lines use the primary text colour, and all other lines use the secondary colour.
     */
    private fun line(t: String, bold: Boolean = false) {
        container.addView(TextView(this).apply {
            text = t; textSize = 13f
            if (bold) typeface = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
            setPadding(0, 4, 0, 4)
        })
    }
}
