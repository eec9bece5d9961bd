/*
 * Shows one employee's header, an optional button to issue a letter, and a card for each issued
 * letter, all built in code inside one vertical container in a scroll view. onCreate reads the
 * employee id and creates the empty container. onResume calls load, so the list is fetched again
 * each time the screen comes back into view, for example after returning from LetterIssueActivity.
 * load hands the response to render, which rebuilds every row using the section and line helpers.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.EmployeeLettersData
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.openWebPath
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the letters issued to an employee and lets the user issue a new one.
 * Tapping an issued letter opens its PDF on the web panel (web login needed);
 * no PDF rendering on the phone.
 */
class LettersActivity : AppCompatActivity() {

    /**
     * Zero means the extra was missing; onCreate closes the screen in that case.
     */
    private var employeeId = 0
    /**
     * Created once in onCreate; render and both helpers add their views to it.
     */
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        employeeId = intent.getIntExtra("employee_id", 0)
        // Finishing inside onCreate means onResume never runs, so load is not called with id 0.
        if (employeeId == 0) { toast("Missing employee_id"); finish(); return }
        title = "HR Letters"

        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        setContentView(NestedScrollView(this).apply { addView(container) })
    }

    override fun onResume() { super.onResume(); load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the code after it resumes on
                // lifecycleScope's main-thread context, where views can be changed.
                val r = withContext(Dispatchers.IO) { ApiClient.service.employeeLetters(employeeId) }
                val ld = r.data
                // A null payload leaves the current views unchanged.
                if (ld != null) render(ld)
            } catch (e: Exception) {
                // Any exception, not only a network error, shows the message and closes the
                // screen.
                toast(e.apiMessage(), true); finish()
            }
        }
    }

    private fun render(d: EmployeeLettersData) {
        // Clearing first stops repeated loads from adding duplicate rows.
        container.removeAllViews()
        val e = d.employee
        title = "Letters — ${e.employeeName.orEmpty()}"
        // For example, code "E12", no designation and status "active" give "E12 · Name  ·
        // ACTIVE".
        line("${e.employeeCode.orEmpty()} · ${e.employeeName.orEmpty()}" +
                (e.designationName?.let { " · $it" } ?: "") +
                "  ·  ${(e.status ?: "").uppercase()}", bold = true)
        // This row appears only when a joining date exists; the leaving part is added only if a
        // leaving date is also set.
        e.dateOfJoining?.let { line("Joined ${Dates.toDdMmYyyy(it)}" + (e.dateOfLeaving?.let { l -> "  ·  left ${Dates.toDdMmYyyy(l)}" } ?: "")) }

        // Only users that RoleGuard allows to "add" on "hr_letters" see the button.
        if (RoleGuard.can("hr_letters", "add")) {
            container.addView(Button(this).apply {
                text = "Issue New Letter"
                setOnClickListener {
                    startActivity(
                        Intent(this@LettersActivity, LetterIssueActivity::class.java)
                            .putExtra("employee_id", employeeId)
                            .putExtra("employee_label", "${e.employeeCode.orEmpty()} · ${e.employeeName.orEmpty()}")
                    )
                }
            })
        }

        // A null list counts as empty, so the heading reads "Issued (0)" followed by the empty
        // message.
        val letters = d.letters ?: emptyList()
        section("Issued (${letters.size})")
        if (letters.isEmpty()) line("No letters issued to this employee yet.")
        letters.forEach { lr ->
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).also { it.topMargin = 10 }
                // Each card keeps its own id; id 42 opens "letters/42/print".
                setOnClickListener { this@LettersActivity.openWebPath("letters/${lr.id}/print") }
            }
            card.addView(TextView(this).apply {
                text = "${lr.referenceNo.orEmpty()}  ·  ${Dates.toDdMmYyyy(lr.letterDate ?: "")}"
                textSize = 13f; typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            card.addView(TextView(this).apply {
                // The subject is used if present, otherwise the letter type, otherwise nothing;
                // "by" is added only when there is an issuer name.
                text = (lr.subject ?: (lr.letterType ?: "")) + (lr.issuerName?.let { "  ·  by $it" } ?: "") +
                        "\nTap to open the PDF on the web (web login needed)."
                textSize = 11f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
            container.addView(card)
        }
    }

    private fun section(t: String) {
        container.addView(TextView(this).apply {
            text = t; textSize = 14f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 20, 0, 6)
        })
    }

    private fun line(t: String, bold: Boolean = false) {
        container.addView(TextView(this).apply {
            text = t; textSize = 13f
            if (bold) typeface = Typeface.DEFAULT_BOLD
            // Bold rows use the primary text colour and plain rows the secondary one.
            setTextColor(resources.getColor(if (bold) R.color.text_primary else R.color.text_secondary, theme))
            setPadding(0, 4, 0, 4)
        })
    }
}
