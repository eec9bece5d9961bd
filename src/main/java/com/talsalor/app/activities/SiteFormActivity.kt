/*
 * Creates or edits a site through a form, choosing create mode when the launching intent carries
 * no non-zero "id". onCreate binds the views and attaches date pickers. It then fetches the branch
 * list, and only after that fetch finishes, whether it succeeded or failed, does it load the
 * existing site into the form. The branches list and storedBranchId are filled during loading and
 * read again by submit, which maps the spinner position back to a branch id. submit builds a
 * SitePayload and sends either a create or an update call; the three hooks below it drive the
 * progress bar, the save button and the closing of the screen.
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
import com.talsalor.app.api.models.LookupOption
import com.talsalor.app.api.models.SitePayload
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiteFormActivity : BaseFormActivity() {

    /**
     * Zero means a new site; any other value is the id of the site being edited.
     */
    private var siteId = 0
    private lateinit var etName: EditText
    private lateinit var etCode: EditText
    private lateinit var etType: EditText
    private lateinit var spBranch: Spinner
    private lateinit var etAddress: EditText
    private lateinit var etLat: EditText
    private lateinit var etLng: EditText
    private lateinit var etRadius: EditText
    private lateinit var etStart: EditText
    private lateinit var etEnd: EditText
    private lateinit var cbActive: CheckBox
    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar

    /**
     * Same order as the spinner labels after the placeholder, so a label's position is its list
     * index plus one.
     */
    private var branches: List<LookupOption> = emptyList()
    /** The loaded site's branch, kept when the branch list can't be had. */
    private var storedBranchId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_form)

        siteId = intent.getIntExtra("id", 0)
        title = if (siteId == 0) "New Site" else "Edit Site"

        etName = findViewById(R.id.et_name); etCode = findViewById(R.id.et_code); etType = findViewById(R.id.et_type)
        spBranch = findViewById(R.id.sp_branch); etAddress = findViewById(R.id.et_address)
        etLat = findViewById(R.id.et_lat); etLng = findViewById(R.id.et_lng); etRadius = findViewById(R.id.et_radius)
        etStart = findViewById(R.id.et_start); etEnd = findViewById(R.id.et_end)
        cbActive = findViewById(R.id.cb_active); btnSave = findViewById(R.id.btn_save); progress = findViewById(R.id.progress)

        // Attached here without a starting date; prefill attaches them again with the stored
        // dates.
        com.talsalor.app.utils.Dates.attachPicker(etStart, this)
        com.talsalor.app.utils.Dates.attachPicker(etEnd, this)
        btnSave.setOnClickListener { save() }
        loadBranchesThenMaybePrefill()
    }

    private fun loadBranchesThenMaybePrefill() {
        lifecycleScope.launch {
            try {
                // Runs on the IO dispatcher; a null data or null branches field leaves an empty
                // list and only the placeholder is shown.
                val res = withContext(Dispatchers.IO) { ApiClient.service.lookups("branches") }.data
                branches = res?.branches ?: emptyList()
                // A branch with no name is shown by its id, for example "#7".
                val labels = listOf("— No branch —") + branches.map { it.branchName ?: "#${it.id}" }
                spBranch.adapter = ArrayAdapter(this@SiteFormActivity, android.R.layout.simple_spinner_dropdown_item, labels)
            } catch (e: Exception) { toast("Failed to load branches: ${e.message}", true) }
            // Placed after the try/catch so an edited site still loads when the lookup fails, and
            // only once branches is set, so the selection index can be found.
            if (siteId != 0) prefill()
        }
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // A null site leaves every field blank.
                val site = withContext(Dispatchers.IO) { ApiClient.service.getSite(siteId) }.data?.site
                site?.let {
                    storedBranchId = it.branchId
                    etName.setText(it.siteName); etCode.setText(it.siteCode ?: "")
                    etType.setText(it.siteType ?: "")
                    etAddress.setText(it.siteAddress ?: "")
                    etLat.setText(it.latitude?.toString() ?: ""); etLng.setText(it.longitude?.toString() ?: "")
                    // A missing radius is shown as 100.
                    etRadius.setText((it.geoFenceRadius ?: 100).toString())
                    com.talsalor.app.utils.Dates.attachPicker(etStart, this@SiteFormActivity, it.startDate)
                    com.talsalor.app.utils.Dates.attachPicker(etEnd, this@SiteFormActivity, it.endDate)
                    // Any status other than "inactive", null included, leaves the box checked.
                    cbActive.isChecked = it.status != "inactive"
                    // A null branchId becomes -1, which finds no match and selects the
                    // placeholder; a branch at index 2 selects position 3.
                    val idx = branches.indexOfFirst { b -> b.id == (it.branchId ?: -1) }
                    spBranch.setSelection(if (idx >= 0) idx + 1 else 0)
                }
            } catch (e: Exception) { toast("Failed to load: ${e.message}", true) }
        }
    }

    /**
     * A blank name fails through require, which throws with the given message.
     */
    override suspend fun submit(): String? {
        val name = etName.text.toString().trim()
        require(name.isNotEmpty()) { "Site name is required" }
        val pos = spBranch.selectedItemPosition
        // Undoes the offset by one. If the lookup failed and no adapter was set, the loaded site's
        // branch is sent as it was. The size check keeps a stale position from indexing past the
        // list.
        val branchId = if (spBranch.adapter == null) storedBranchId
                       else if (pos > 0 && pos - 1 < branches.size) branches[pos - 1].id else null
        // Blank text fields are sent as null, and unparsable coordinates are sent as null. An
        // unparsable radius such as "abc" is sent as 100.
        val payload = SitePayload(
            siteName = name,
            siteCode = etCode.text.toString().trim().ifEmpty { null },
            siteType = etType.text.toString().trim().ifEmpty { null },
            branchId = branchId,
            siteAddress = etAddress.text.toString().trim().ifEmpty { null },
            latitude = etLat.text.toString().trim().toDoubleOrNull(),
            longitude = etLng.text.toString().trim().toDoubleOrNull(),
            geoFenceRadius = etRadius.text.toString().trim().toIntOrNull() ?: 100,
            startDate = com.talsalor.app.utils.Dates.wireValueOf(etStart),
            endDate = com.talsalor.app.utils.Dates.wireValueOf(etEnd),
            status = if (cbActive.isChecked) "active" else "inactive",
        )
        // Uses create when siteId is 0 and update for any other value.
        val resp = if (siteId == 0) ApiClient.service.createSite(payload) else ApiClient.service.updateSite(siteId, payload)
        // A failed response becomes an exception carrying the server message, or "Save failed"
        // when there is none.
        if (!resp.success) throw RuntimeException(resp.message ?: "Save failed")
        return resp.message
    }

    /**
     * Shows "Saved" when the server sends no message, then closes the screen.
     */
    override fun onSuccess(message: String?) { toast(message ?: "Saved"); finish() }
    /**
     * Disabling the button keeps a second save from starting while one is in progress.
     */
    override fun onSubmitStart() { progress.visibility = View.VISIBLE; btnSave.isEnabled = false }
    override fun onSubmitEnd()   { progress.visibility = View.GONE; btnSave.isEnabled = true }
}
