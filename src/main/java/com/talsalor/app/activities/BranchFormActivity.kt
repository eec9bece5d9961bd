/*
 * Shows a form for creating or editing a branch, choosing edit mode when the launching intent
 * carries a non-zero "id" extra. In edit mode, prefill fetches that branch and copies its fields
 * into the views. The save button calls the inherited save(). The submit override builds a
 * BranchPayload from the trimmed inputs and calls create or update depending on branchId, throwing
 * on a blank name or an unsuccessful response. onSubmitStart and onSubmitEnd toggle the progress
 * bar and the button, and onSuccess shows a toast and closes the screen.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar

import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.BranchPayload
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BranchFormActivity : BaseFormActivity() {
    /**
     * A value of 0 means a new branch; any other value is the id to load and update.
     */
    private var branchId = 0
    private lateinit var etName: EditText; private lateinit var etCode: EditText; private lateinit var etAddress: EditText
    private lateinit var etCity: EditText; private lateinit var etState: EditText; private lateinit var etPincode: EditText
    private lateinit var etHead: EditText; private lateinit var etMobile: EditText
    private lateinit var etLat: EditText; private lateinit var etLng: EditText; private lateinit var etRadius: EditText
    private lateinit var cbActive: CheckBox; private lateinit var btnSave: Button; private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_form)
        branchId = intent.getIntExtra("id", 0)
        title = if (branchId == 0) "New Branch" else "Edit Branch"
        etName = findViewById(R.id.et_name); etCode = findViewById(R.id.et_code); etAddress = findViewById(R.id.et_address)
        etCity = findViewById(R.id.et_city); etState = findViewById(R.id.et_state); etPincode = findViewById(R.id.et_pincode)
        etHead = findViewById(R.id.et_head); etMobile = findViewById(R.id.et_mobile)
        etLat = findViewById(R.id.et_lat); etLng = findViewById(R.id.et_lng); etRadius = findViewById(R.id.et_radius)
        cbActive = findViewById(R.id.cb_active); btnSave = findViewById(R.id.btn_save); progress = findViewById(R.id.progress)
        btnSave.setOnClickListener { save() }
        // Prefill runs only after every view is bound, because it writes into them.
        if (branchId != 0) prefill()
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the setText calls after it run back
                // on the lifecycleScope's main dispatcher.
                val res = withContext(Dispatchers.IO) { ApiClient.service.getBranch(branchId) }
                // If either data or branch is null, the form stays empty and no message is shown.
                res.data?.branch?.let { b ->
                    etName.setText(b.branchName); etCode.setText(b.branchCode ?: ""); etAddress.setText(b.address ?: "")
                    etCity.setText(b.city ?: ""); etState.setText(b.state ?: ""); etPincode.setText(b.pincode ?: "")
                    etHead.setText(b.branchHead ?: ""); etMobile.setText(b.mobile ?: "")
                    etLat.setText(b.latitude?.toString() ?: ""); etLng.setText(b.longitude?.toString() ?: "")
                    // A missing radius shows 100. The box is checked unless status is exactly
                    // "inactive", so a null or any other value reads as active.
                    etRadius.setText((b.geoFenceRadius ?: 100).toString()); cbActive.isChecked = b.status != "inactive"
                }
            } catch (e: Exception) { toast("Failed to load: ${e.message}", true) }
        }
    }

    override suspend fun submit(): String? {
        val name = etName.text.toString().trim()
        // A name that is blank after trimming throws IllegalArgumentException with this message
        // before any request is sent.
        require(name.isNotEmpty()) { "Branch name is required" }
        // Blank optional text becomes null. Unparsable coordinates such as "12.5x" become null,
        // and a blank or non-numeric radius such as "abc" falls back to 100.
        val p = BranchPayload(
            branchName = name,
            branchCode = etCode.text.toString().trim().ifEmpty { null },
            address = etAddress.text.toString().trim().ifEmpty { null },
            state = etState.text.toString().trim().ifEmpty { null },
            city = etCity.text.toString().trim().ifEmpty { null },
            pincode = etPincode.text.toString().trim().ifEmpty { null },
            branchHead = etHead.text.toString().trim().ifEmpty { null },
            mobile = etMobile.text.toString().trim().ifEmpty { null },
            latitude = etLat.text.toString().trim().toDoubleOrNull(),
            longitude = etLng.text.toString().trim().toDoubleOrNull(),
            geoFenceRadius = etRadius.text.toString().trim().toIntOrNull() ?: 100,
            status = if (cbActive.isChecked) "active" else "inactive"
        )
        val res = if (branchId == 0) ApiClient.service.createBranch(p) else ApiClient.service.updateBranch(branchId, p)
        // An unsuccessful response is turned into an exception carrying the server message, or
        // "Save failed" when the message is null.
        if (!res.success) throw RuntimeException(res.message ?: "Save failed")
        return res.message
    }
    /**
     * Falls back to "Saved" when the message is null, then closes the activity.
     */
    override fun onSuccess(message: String?) { toast(message ?: "Saved"); finish() }
    override fun onSubmitStart() { progress.visibility = View.VISIBLE; btnSave.isEnabled = false }
    override fun onSubmitEnd() { progress.visibility = View.GONE; btnSave.isEnabled = true }
}
