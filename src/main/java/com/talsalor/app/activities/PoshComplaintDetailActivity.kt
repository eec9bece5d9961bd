/*
 * Shows one of the user's POSH cases read-only: its number, status, committee and filing details,
 * incident, narrative and, once recorded, its outcome. onCreate rejects a non-positive id, fetches
 * the case off the main thread and passes it to render(), which only fills text views.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.PoshCaseDetail
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One POSH case of the current user, read-only and confidential. Intent extra: id.
 */
class PoshComplaintDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_posh_detail)
        title = "POSH Case"
        // A missing extra gives 0, which the next check rejects.
        val id = intent.getIntExtra("id", 0)
        // Closes at once without any request.
        if (id <= 0) { finish(); return }

        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // render() returns Unit, so the elvis toast runs only when data is null; the
                // screen then stays open with empty views.
                withContext(Dispatchers.IO) { ApiClient.service.poshCase(id) }
                    .data?.let { render(it, id) } ?: toast("Case not found")
            } catch (e: Exception) {
                // On a failed request the error is shown and the screen closes.
                toast(e.apiMessage(), true); finish()
            } finally {
                progress.visibility = View.GONE
            }
        }
    }

    private fun render(c: PoshCaseDetail, id: Int) {
        // Falls back to the numeric id when there is no case number.
        findViewById<TextView>(R.id.tv_title).text = c.caseNumber ?: "Case #$id"
        // "under_review" shows as "UNDER REVIEW"; a null status leaves the badge empty.
        findViewById<TextView>(R.id.tv_status_badge).text = c.status?.uppercase()?.replace('_', ' ').orEmpty()
        // Only present parts are joined with " · "; filedAt is cut at the first space before being
        // formatted, with the full value also passed.
        findViewById<TextView>(R.id.tv_meta).text = listOfNotNull(
            c.committeeName?.let { "ICC: $it" },
            c.branchName,
            c.filedAt?.let { "filed ${Dates.toDdMmYyyy(it.substringBefore(' '), it)}" },
        ).joinToString(" · ")
        // Joined with a space so the result reads "Incident on <date> at <place>"; either part may
        // be missing.
        findViewById<TextView>(R.id.tv_dates).text = listOfNotNull(
            c.incidentDate?.let { "Incident on ${Dates.toDdMmYyyy(it)}" },
            c.incidentPlace?.let { "at $it" },
        ).joinToString(" ")
        // A null narrative shows as empty text.
        findViewById<TextView>(R.id.tv_narrative).text = c.narrative.orEmpty()
        // Outcome and closing date appear only once the ICC has recorded them.
        val outcome = listOfNotNull(
            c.outcome?.let { "Outcome: $it" },
            c.closedOn?.let { "Closed on ${Dates.toDdMmYyyy(it)}" },
        ).joinToString("\n")
        // Hides the block entirely when neither outcome nor closing date exists, so no blank gap
        // is left.
        findViewById<TextView>(R.id.tv_details).apply {
            text = outcome
            visibility = if (outcome.isBlank()) View.GONE else View.VISIBLE
        }
    }
}
