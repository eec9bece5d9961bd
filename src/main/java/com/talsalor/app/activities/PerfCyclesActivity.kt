/*
 * Shows appraisal cycles as tappable cards that open PerfCycleDetailActivity, with a create button
 * for users allowed to add. load runs on every onResume and fetches the list on the IO dispatcher.
 * render then clears the container and rebuilds it, so returning from the form or the detail
 * screen shows fresh data. If the fetch fails, the screen shows the error and closes itself.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.PerfCycle
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Appraisal-cycle list. Tapping a cycle opens its detail.
 */
class PerfCyclesActivity : AppCompatActivity() {

    /**
     * This is the only content holder, and each render fills it from scratch.
     */
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Appraisal Cycles"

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
        // onResume runs after onCreate and again after every return to this screen, so this one
        // call covers both the first load and any later refresh.
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.perfCycles() }
                // A null data block or null items list is shown as the empty-state message.
                render(resp.data?.items ?: emptyList())
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
                // There is no retry path, so any failure closes the list screen.
                finish()
            }
        }
    }

    private fun render(items: List<PerfCycle>) {
        // Clearing first is needed because load runs on every resume; without it, cards would pile
        // up on each return.
        container.removeAllViews()
        // The button is added before the empty check, so a permitted user can still create the
        // first cycle.
        if (RoleGuard.can("performance", "add")) {
            container.addView(Button(this).apply {
                text = "+ New Cycle"
                setOnClickListener {
                    startActivity(Intent(this@PerfCyclesActivity, PerfCycleFormActivity::class.java))
                }
            })
        }
        if (items.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "No appraisal cycles yet. Create one, enrol employees, set goals, then activate it."
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                setPadding(0, 16, 0, 0)
            })
            // Returning here skips the card loop.
            return
        }
        items.forEach { c ->
            container.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 18, 24, 18)
                setBackgroundResource(R.drawable.bg_card)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = 10 }
                setOnClickListener {
                    startActivity(
                        Intent(this@PerfCyclesActivity, PerfCycleDetailActivity::class.java)
                            .putExtra("cycle_id", c.id)
                    )
                }
                addView(TextView(this@PerfCyclesActivity).apply {
                    // A cycle with a null name and status "active" reads "Cycle · ACTIVE"; a null
                    // status shows as DRAFT.
                    text = "${c.cycleName ?: "Cycle"}  ·  ${(c.status ?: "draft").uppercase()}"
                    textSize = 13f
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(resources.getColor(R.color.text_primary, theme))
                })
                addView(TextView(this@PerfCyclesActivity).apply {
                    text = "${Dates.toDdMmYyyy(c.periodFrom ?: "", c.periodFrom ?: "")} → " +
                        "${Dates.toDdMmYyyy(c.periodTo ?: "", c.periodTo ?: "")}  ·  " +
                        "${c.enrolled ?: 0} enrolled · ${c.finalized ?: 0} finalized"
                    textSize = 11f
                    setTextColor(resources.getColor(R.color.text_secondary, theme))
                })
            })
        }
    }
}
