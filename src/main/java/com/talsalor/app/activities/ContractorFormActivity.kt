/*
 * Shows a form that creates a contractor or edits an existing one through the API service. The
 * integer "id" extra picks the mode, and zero means create. In edit mode, prefill loads the record
 * in a coroutine and copies it into the fields. submit reads the fields back into a
 * ContractorPayload, with blanks sent as null, then calls create or update. The progress bar and
 * save button are toggled by the start and end hooks.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ContractorPayload
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Form for creating or editing a contractor.
 */
class ContractorFormActivity : BaseFormActivity() {

    /**
     * Zero marks a new record. Any other value is the server id that prefill loads and submit
     * updates.
     */
    private var id = 0

    private lateinit var etName: EditText
    private lateinit var etCode: EditText
    private lateinit var etLicense: EditText
    private lateinit var etPf: EditText
    private lateinit var etEsic: EditText
    private lateinit var etGst: EditText
    private lateinit var etPan: EditText
    private lateinit var etAgrStart: EditText
    private lateinit var etAgrEnd: EditText

    private lateinit var etStrength: EditText
    private lateinit var etContact: EditText
    private lateinit var etMobile: EditText
    private lateinit var etEmail: EditText
    private lateinit var etAddress: EditText

    private lateinit var spCompliance: Spinner
    private lateinit var cbActive: CheckBox
    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar

    /**
     * The order matters because the spinner position is used as an index into this list, both when
     * prefilling and when building the payload.
     */
    private val complianceOptions = listOf("compliant", "partial", "non_compliant")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contractor_form)

        // If the extra is missing, the value defaults to 0, so the screen opens in create mode.
        id = intent.getIntExtra("id", 0)
        title = if (id == 0) "New Contractor" else "Edit Contractor"

        etName   = findViewById(R.id.et_name)
        etCode   = findViewById(R.id.et_code)
        etLicense= findViewById(R.id.et_license)
        etPf     = findViewById(R.id.et_pf)
        etEsic   = findViewById(R.id.et_esic)
        etGst    = findViewById(R.id.et_gst)
        etPan    = findViewById(R.id.et_pan)
        etAgrStart = findViewById(R.id.et_agr_start)
        etAgrEnd   = findViewById(R.id.et_agr_end)
        // Each date field gets a picker with no initial value here. prefill attaches it again
        // later with the loaded date.
        com.talsalor.app.utils.Dates.attachPicker(etAgrStart, this)
        com.talsalor.app.utils.Dates.attachPicker(etAgrEnd, this)
        etStrength = findViewById(R.id.et_strength)
        etContact  = findViewById(R.id.et_contact)
        etMobile   = findViewById(R.id.et_mobile)
        etEmail    = findViewById(R.id.et_email)
        etAddress  = findViewById(R.id.et_address)
        spCompliance = findViewById(R.id.sp_compliance)
        cbActive   = findViewById(R.id.cb_active)
        btnSave    = findViewById(R.id.btn_save)
        progress   = findViewById(R.id.progress)

        spCompliance.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, complianceOptions)
        btnSave.setOnClickListener { save() }
        // Only an existing record is fetched. A new form keeps its empty fields, and the spinner
        // stays on its first option, "compliant".
        if (id != 0) prefill()
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher. The view updates after it run back on
                // lifecycleScope's main-thread context, and the coroutine is cancelled if the
                // activity is destroyed.
                val r = withContext(Dispatchers.IO) { ApiClient.service.getContractor(id) }
                // If either the data or the contractor is null, no field is filled and no message
                // is shown.
                r.data?.contractor?.let { c ->
                    etName.setText(c.name)
                    etCode.setText(c.code ?: "")
                    etLicense.setText(c.labourLicenseNo ?: "")
                    etPf.setText(c.pfCode ?: "")
                    etEsic.setText(c.esicCode ?: "")
                    etGst.setText(c.gstNumber ?: "")
                    etPan.setText(c.panNumber ?: "")
                    com.talsalor.app.utils.Dates.attachPicker(etAgrStart, this@ContractorFormActivity, c.agreementStartDate)
                    com.talsalor.app.utils.Dates.attachPicker(etAgrEnd, this@ContractorFormActivity, c.agreementEndDate)
                    // A null strength is shown as "0", not as an empty field.
                    etStrength.setText((c.labourStrength ?: 0).toString())
                    etContact.setText(c.contactPerson ?: "")
                    etMobile.setText(c.mobile ?: "")
                    etEmail.setText(c.email ?: "")
                    etAddress.setText(c.address ?: "")
                    // A null status is treated as "partial". A value not in the list, such as
                    // "pending", gives -1 and falls back to position 1, which is "partial".
                    val idx = complianceOptions.indexOf(c.complianceStatus ?: "partial")
                    spCompliance.setSelection(if (idx < 0) 1 else idx)
                    // Any status except "inactive", including null, leaves the box checked.
                    cbActive.isChecked = c.status != "inactive"
                }
            } catch (e: Exception) {
                // Any failure, whether network or parsing, only shows a long toast. The form stays
                // open with whatever fields were already set.
                toast("Failed to load: ${e.message}", isLong = true)
            }
        }
    }

    override suspend fun submit(): String? {
        // A blank or whitespace-only name throws instead of returning, so no request is sent.
        val name = etName.text.toString().trim().ifEmpty {
            throw IllegalArgumentException("Contractor name is required")
        }
        // Blank text fields become null. The strength falls back to 0 when it isn't a whole
        // number, so "12a" becomes 0.
        val payload = ContractorPayload(
            name           = name,
            code           = etCode.text.toString().trim().ifEmpty { null },
            labourLicenseNo= etLicense.text.toString().trim().ifEmpty { null },
            pfCode         = etPf.text.toString().trim().ifEmpty { null },
            esicCode       = etEsic.text.toString().trim().ifEmpty { null },
            gstNumber      = etGst.text.toString().trim().ifEmpty { null },
            panNumber      = etPan.text.toString().trim().ifEmpty { null },
            agreementStartDate = com.talsalor.app.utils.Dates.wireValueOf(etAgrStart),
            agreementEndDate   = com.talsalor.app.utils.Dates.wireValueOf(etAgrEnd),

            labourStrength = etStrength.text.toString().trim().toIntOrNull() ?: 0,
            contactPerson  = etContact.text.toString().trim().ifEmpty { null },
            mobile         = etMobile.text.toString().trim().ifEmpty { null },
            email          = etEmail.text.toString().trim().ifEmpty { null },
            address        = etAddress.text.toString().trim().ifEmpty { null },

            complianceStatus = complianceOptions[spCompliance.selectedItemPosition],
            status          = if (cbActive.isChecked) "active" else "inactive",
        )
        // A zero id creates a record, and any other id updates that record.
        val r = if (id == 0) ApiClient.service.createContractor(payload)
                else        ApiClient.service.updateContractor(id, payload)
        // A failed response is turned into an exception that carries the server message, or "Save
        // failed" if there is none.
        if (!r.success) throw RuntimeException(r.message ?: "Save failed")
        // The returned server message may be null.
        return r.message
    }

    override fun onSuccess(message: String?) {
        // Falls back to "Saved" when no message is given, then closes the form.
        toast(message ?: "Saved")
        finish()
    }

    /**
     * Disabling the button while a submit is in progress blocks a second tap.
     */
    override fun onSubmitStart() { progress.visibility = View.VISIBLE; btnSave.isEnabled = false }
    /**
     * Restores the button and hides the progress bar.
     */
    override fun onSubmitEnd()   { progress.visibility = View.GONE;     btnSave.isEnabled = true  }
}
