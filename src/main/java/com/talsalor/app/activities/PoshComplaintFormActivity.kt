/*
 * Collects an incident report from five text fields, checks the required ones and sends them to
 * the API as a PoshFileReq. onCreate must run before submit, since it binds the lateinit views and
 * wires the date picker and submit button. submit validates on the main thread, runs the call on
 * the IO dispatcher inside lifecycleScope and reports the outcome by toast.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.PoshFileReq
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** POSH complaint filing: incident form whose details are filed through the API.
 *  On success the user is told their case number. */
class PoshComplaintFormActivity : AppCompatActivity() {

    private lateinit var etIncidentDate: EditText
    private lateinit var etIncidentPlace: EditText
    private lateinit var etRespondentName: EditText
    private lateinit var etRespondentRole: EditText
    private lateinit var etNarrative: EditText
    private lateinit var btnSubmit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_posh_form)
        title = "File a POSH Complaint"

        etIncidentDate = findViewById(R.id.et_incident_date)
        etIncidentPlace = findViewById(R.id.et_incident_place)
        etRespondentName = findViewById(R.id.et_respondent_name)
        etRespondentRole = findViewById(R.id.et_respondent_role)
        etNarrative = findViewById(R.id.et_narrative)
        btnSubmit = findViewById(R.id.btn_submit)

        Dates.attachPicker(etIncidentDate, this)
        btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // The date is read from the field's tag, not its text, so it counts as blank unless a
        // String has been stored there.
        val incidentDate = etIncidentDate.tag as? String ?: ""
        val respondent = etRespondentName.text.toString().trim()
        val narrative = etNarrative.text.toString().trim()

        if (incidentDate.isBlank()) { toast("Pick the incident date"); return }
        if (respondent.isBlank()) { toast("Identify the respondent"); return }
        // Length is counted after trimming, so 29 letters padded with spaces still fails.
        if (narrative.length < 30) {
            toast("Describe the incident in at least 30 characters"); return
        }

        // Blank optional fields are sent as null rather than empty strings.
        val req = PoshFileReq(
            incidentDate = incidentDate,
            incidentPlace = etIncidentPlace.text.toString().trim().ifBlank { null },
            narrative = narrative,
            respondentName = respondent,
            respondentRole = etRespondentRole.text.toString().trim().ifBlank { null },
        )
        // Disabling blocks duplicate filings while the request runs, and finally re-enables it
        // whatever the outcome.
        btnSubmit.isEnabled = false
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.poshFile(req) }
                if (r.success) {
                    // A success reply without data still closes the screen, with an empty case
                    // number in the message.
                    val caseNumber = r.data?.caseNumber ?: ""
                    toast(
                        "Complaint filed — case $caseNumber. The ICC will contact you.", true)
                    finish()
                } else {
                    toast(r.message ?: "Failed to file complaint", true)
                }
            } catch (e: Exception) {
                toast("Network error: ${e.message}", true)
            } finally {
                btnSubmit.isEnabled = true
            }
        }
    }
}
