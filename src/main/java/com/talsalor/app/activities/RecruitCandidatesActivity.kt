/*
 * Shows the candidates of one opening as tappable cards, fetched from the recruitment API.
 * onCreate reads the opening id from the intent, builds the views in code and keeps the search box
 * and card container in lateinit fields, so it must run before load. load reads the query, calls
 * the service on the IO dispatcher and hands the items to render, which replaces every card. Cards
 * open the detail screen and the optional add button opens the form, each passing an id extra.
 */
package com.talsalor.app.activities

import android.content.Intent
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
import com.talsalor.app.api.models.Candidate
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Candidates of one opening as a flat, filterable list (search box).
 * Tapping a card opens the candidate detail.
 */
class RecruitCandidatesActivity : AppCompatActivity() {

    /**
     * Zero means no opening was passed; onCreate closes the screen on it, so every request that
     * runs carries a nonzero id.
     */
    private var openingId: Int = 0
    private lateinit var etSearch: EditText
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openingId = intent.getIntExtra("opening_id", 0)
        if (openingId == 0) {
            toast("Missing opening_id")
            finish(); return
        }
        title = intent.getStringExtra("opening_title") ?: "Candidates"

        // A scroll view holds one padded vertical column; the padding values are raw pixels, since
        // setPadding takes pixels.
        val root = NestedScrollView(this)
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        root.addView(col)
        setContentView(root)

        // The add button appears only when the role grants recruitment add and the caller passed
        // opening_status exactly "open"; a missing status hides it.
        if (RoleGuard.can("recruitment", "add") &&
            intent.getStringExtra("opening_status") == "open") {
            col.addView(Button(this).apply {
                text = "+ Add Candidate"
                // The form gets only the opening id; the new candidate appears because onResume
                // reloads when the user returns.
                setOnClickListener {
                    startActivity(Intent(this@RecruitCandidatesActivity,
                        RecruitCandidateFormActivity::class.java).putExtra("opening_id", openingId))
                }
            })
        }

        etSearch = EditText(this).apply { hint = "Search name / email / mobile" }
        col.addView(etSearch)
        col.addView(Button(this).apply {
            text = "Search"
            // Search reruns the same load with the current box text; clearing the box and
            // searching again lists every candidate.
            setOnClickListener { load() }
        })

        container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        col.addView(container)
    }

    /**
     * Runs after onCreate on first show and again on each return from the form or detail screen,
     * so the list reflects changes without a manual refresh.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                // The request runs off the main thread, so the search text is read before it. Any
                // failure, including HTTP errors, ends in the toast and leaves the previous list on
                // screen.
                val q = etSearch.text.toString().trim().ifEmpty { null }
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.recruitCandidates(
                        openingId = openingId,
                        q = q
                    )
                }
                // Null data or null items are treated as an empty list, which shows the
                // placeholder text.
                render(resp.data?.items ?: emptyList())
            } catch (e: Exception) { toast(e.apiMessage(), true) }
        }
    }

    private fun render(rows: List<Candidate>) {
        // Old cards are removed first, so each load replaces the list instead of appending to it.
        container.removeAllViews()
        if (rows.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "No candidates in this pipeline yet."
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                setPadding(0, 16, 0, 0)
            }); return
        }
        rows.forEach { c ->
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 10 }
                setOnClickListener {
                    startActivity(Intent(this@RecruitCandidatesActivity, RecruitCandidateDetailActivity::class.java)
                        .putExtra("candidate_id", c.id))
                }
            }
            card.addView(TextView(this).apply {
                // A null status shows as APPLIED; underscores become spaces before upper-casing,
                // so "on_hold" reads ON HOLD.
                text = "${c.fullName ?: "Candidate"}  ·  ${(c.status ?: "applied").replace('_', ' ').uppercase()}"
                textSize = 13f
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            card.addView(TextView(this).apply {
                // Null fields are dropped before joining, so no stray separators appear; with all
                // four null the line is blank.
                text = listOfNotNull(c.mobile, c.email,
                    c.experienceYears?.let { "${it.stripZeros()} yr exp" }, c.currentCompany)
                    .joinToString("  ·  ")
                textSize = 11f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
            container.addView(card)
        }
    }

    /**
     * Prints whole-number years without a decimal part: 3.0 gives "3", while 2.5 stays "2.5".
     */
    private fun Double.stripZeros(): String =
        if (this == toLong().toDouble()) toLong().toString() else toString()
}
