/*
 * Shows a form that either creates a new company together with its first admin account or edits an
 * existing company, with the mode chosen by the integer "id" extra. onCreate binds every view,
 * hides the admin onboarding section in edit mode, wires the save button and, in edit mode, starts
 * loadForEdit to prefill the fields. save checks the name, builds one CompanyPayload from the
 * fields and sends it on the IO dispatcher to either the store or the update call. A successful
 * create shows the returned admin credentials in a dialog that finishes the screen, while a
 * successful update finishes right away.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.CompanyPayload
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Create a new company (with its first admin) or edit an existing one.
 * `intent.id == 0` => create mode (onboarding fields shown); otherwise edit mode.
 */
class CompanyFormActivity : AppCompatActivity() {

    /**
     * 0 means create mode; any other value is the id of the company being edited, and it picks the
     * endpoint in save.
     */
    private var companyId = 0

    private lateinit var etName: EditText
    private lateinit var etLegal: EditText
    private lateinit var etGst: EditText
    private lateinit var etPan: EditText
    private lateinit var etCin: EditText
    private lateinit var etLicense: EditText
    private lateinit var etPf: EditText
    private lateinit var etEsic: EditText
    private lateinit var etPt: EditText
    private lateinit var etAddress: EditText
    private lateinit var etState: EditText
    private lateinit var etDistrict: EditText
    private lateinit var etContact: EditText
    private lateinit var etMobile: EditText
    private lateinit var etEmail: EditText

    /**
     * These views are only read in create mode; in edit mode the section is hidden and save sends
     * null for all of them.
     */
    private lateinit var onboardingSection: LinearLayout
    private lateinit var etAdminName: EditText
    private lateinit var etAdminUsername: EditText
    private lateinit var etAdminPassword: EditText
    private lateinit var etPlanId: EditText
    private lateinit var etBillingCycle: EditText

    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar
    private lateinit var tvHeader: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_form)
        companyId = intent.getIntExtra("id", 0)
        title = if (companyId == 0) "New Company" else "Edit Company"

        tvHeader = findViewById(R.id.tv_header)
        tvHeader.text = title
        etName = findViewById(R.id.et_name)
        etLegal = findViewById(R.id.et_legal)
        etGst = findViewById(R.id.et_gst)
        etPan = findViewById(R.id.et_pan)
        etCin = findViewById(R.id.et_cin)
        etLicense = findViewById(R.id.et_license)
        etPf = findViewById(R.id.et_pf)
        etEsic = findViewById(R.id.et_esic)
        etPt = findViewById(R.id.et_pt)
        etAddress = findViewById(R.id.et_address)
        etState = findViewById(R.id.et_state)
        etDistrict = findViewById(R.id.et_district)
        etContact = findViewById(R.id.et_contact)
        etMobile = findViewById(R.id.et_mobile)
        etEmail = findViewById(R.id.et_email)

        onboardingSection = findViewById(R.id.onboarding_section)
        etAdminName = findViewById(R.id.et_admin_name)
        etAdminUsername = findViewById(R.id.et_admin_username)
        etAdminPassword = findViewById(R.id.et_admin_password)
        etPlanId = findViewById(R.id.et_plan_id)
        etBillingCycle = findViewById(R.id.et_billing_cycle)

        btnSave = findViewById(R.id.btn_save)
        progress = findViewById(R.id.progress)

        onboardingSection.visibility = if (companyId == 0) View.VISIBLE else View.GONE

        btnSave.setOnClickListener { save() }

        // This runs last because loadForEdit writes into the lateinit fields, and it would throw
        // if it ran before they were bound.
        if (companyId != 0) loadForEdit()
    }

    private fun loadForEdit() {
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the coroutine then resumes on the
                // main thread, so the setText calls below touch views on the UI thread.
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.adminCompany(companyId)
                }
                // If the response has no company, the coroutine returns silently and the fields
                // stay empty, with no message shown.
                val c = resp.data?.company ?: return@launch
                // Null values become empty text, so saving an unchanged form sends them back as
                // null through the ifEmpty mapping in save.
                etName.setText(c.name ?: "")
                etLegal.setText(c.legalName ?: "")
                etGst.setText(c.gstNumber ?: "")
                etPan.setText(c.panNumber ?: "")
                etCin.setText(c.cinNumber ?: "")
                etLicense.setText(c.labourLicenseNo ?: "")
                etPf.setText(c.pfCode ?: "")
                etEsic.setText(c.esicCode ?: "")
                etPt.setText(c.ptNumber ?: "")
                etAddress.setText(c.address ?: "")
                etState.setText(c.state ?: "")
                etDistrict.setText(c.district ?: "")
                etContact.setText(c.contactPerson ?: "")
                etMobile.setText(c.mobile ?: "")
                etEmail.setText(c.email ?: "")
            } catch (e: Exception) {
                // Any exception from the request or from reading the response ends up here, and
                // the form stays empty but editable.
                toast("Failed to load: ${e.message}", true)
            }
        }
    }

    private fun save() {
        // The name is the only required field, and text made only of whitespace counts as empty
        // after trim.
        val name = etName.text.toString().trim()
        if (name.isEmpty()) {
            toast("Company name required"); return
        }

        // Optional text is trimmed and blank becomes null, for example "  " gives "" and then
        // null; the plan id uses toIntOrNull, so "12" gives 12 but "abc" or "" quietly gives null.
        val payload = CompanyPayload(
            name = name,
            legalName = etLegal.text.toString().trim().ifEmpty { null },
            gstNumber = etGst.text.toString().trim().ifEmpty { null },
            panNumber = etPan.text.toString().trim().ifEmpty { null },
            cinNumber = etCin.text.toString().trim().ifEmpty { null },
            labourLicenseNo = etLicense.text.toString().trim().ifEmpty { null },
            pfCode = etPf.text.toString().trim().ifEmpty { null },
            esicCode = etEsic.text.toString().trim().ifEmpty { null },
            ptNumber = etPt.text.toString().trim().ifEmpty { null },
            address = etAddress.text.toString().trim().ifEmpty { null },
            state = etState.text.toString().trim().ifEmpty { null },
            district = etDistrict.text.toString().trim().ifEmpty { null },
            contactPerson = etContact.text.toString().trim().ifEmpty { null },
            mobile = etMobile.text.toString().trim().ifEmpty { null },
            email = etEmail.text.toString().trim().ifEmpty { null },
            adminName = if (companyId == 0) etAdminName.text.toString().trim().ifEmpty { null } else null,
            adminUsername = if (companyId == 0) etAdminUsername.text.toString().trim().ifEmpty { null } else null,
            adminPassword = if (companyId == 0) etAdminPassword.text.toString().trim().ifEmpty { null } else null,
            planId = if (companyId == 0) etPlanId.text.toString().trim().toIntOrNull() else null,
            billingCycle = if (companyId == 0) etBillingCycle.text.toString().trim().ifEmpty { null } else null,
        )

        // The button is disabled before the request starts so repeated taps cannot send duplicate
        // creates or updates; the finally block turns it back on.
        btnSave.isEnabled = false
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                if (companyId == 0) {
                    val resp = withContext(Dispatchers.IO) {
                        ApiClient.service.adminCompanyStore(payload)
                    }
                    if (resp.success) {
                        // "(none)" stands in when the server sends no credentials, so the dialog
                        // still opens and the screen still finishes.
                        val adminUser = resp.data?.adminUsername ?: "(none)"
                        val adminPass = resp.data?.adminPassword ?: "(none)"
                        // finish is deferred to the dialog's OK button, so the user sees the
                        // credentials before the screen closes.
                        showCredentialsThenFinish(adminUser, adminPass, resp.message)
                    } else {
                        toast(resp.message ?: "Failed", true)
                    }
                } else {
                    val resp = withContext(Dispatchers.IO) {
                        ApiClient.service.adminCompanyUpdate(companyId, payload)
                    }
                    if (resp.success) {
                        toast(resp.message ?: "Updated")
                        // The screen finishes only on success; on failure the entered values stay
                        // in place so the user can retry.
                        finish()
                    } else toast(resp.message ?: "Failed", true)
                }
            } catch (e: Exception) {
                // If the exception message is null, the string template shows the word "null".
                toast("Network error: ${e.message}", true)
            } finally {
                // This runs after every outcome, including success paths that have already called
                // finish or opened the dialog.
                btnSave.isEnabled = true
                progress.visibility = View.GONE
            }
        }
    }

    private fun showCredentialsThenFinish(username: String, password: String, msg: String?) {
        // The dialog cannot be cancelled, so the OK button is the only way to dismiss it and
        // finish always happens after the credentials are shown.
        AlertDialog.Builder(this)
            .setTitle("Company created")
            .setMessage(
                (msg ?: "Company onboarded.") +
                    "\n\nUsername: $username" +
                    "\nPassword: $password" +
                    "\n\nCopy these now — the password won't be shown again."
            )
            .setPositiveButton("OK") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }
}
