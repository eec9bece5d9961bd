/*
 * Shows a form that creates or edits a leave type; the integer "id" extra chooses the mode, with 0
 * meaning new. When editing, prefill fetches the record on the IO dispatcher and copies it into
 * the fields. Saving goes through hooks inherited from BaseFormActivity: submit checks the input,
 * builds a LeaveTypePayload and calls create or update. Flags travel as 1/0 integers and the
 * active box as an "active"/"inactive" status. The id field decides the title, whether prefill
 * runs and which API call is made.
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
import com.talsalor.app.api.models.LeaveTypePayload
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaveTypeFormActivity : BaseFormActivity() {

    private var id: Int = 0
    private lateinit var etCode: EditText
    private lateinit var etName: EditText
    private lateinit var etQuota: EditText
    private lateinit var cbPaid: CheckBox
    private lateinit var cbCarry: CheckBox
    private lateinit var cbEncash: CheckBox
    private lateinit var cbActive: CheckBox
    private lateinit var progress: ProgressBar
    private lateinit var btnSave: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_type_form)

        // A missing extra reads as 0, so the form opens in create mode.
        id = intent.getIntExtra("id", 0)

        title = if (id == 0) "New Leave Type" else "Edit Leave Type"

        etCode = findViewById(R.id.et_code)
        etName = findViewById(R.id.et_name)
        etQuota = findViewById(R.id.et_quota)
        cbPaid = findViewById(R.id.cb_paid)
        cbCarry = findViewById(R.id.cb_carry)
        cbEncash = findViewById(R.id.cb_encash)
        cbActive = findViewById(R.id.cb_active)
        btnSave = findViewById(R.id.btn_save)
        progress = findViewById(R.id.progress)

        btnSave.setOnClickListener { save() }

        if (id != 0) {
            prefill()
        }
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.getLeaveType(id)
                }
                // If the response has no data or no leaveType, the fields stay empty and no
                // message is shown.
                val t = resp.data?.leaveType ?: return@launch
                etCode.setText(t.code)
                etName.setText(t.name)
                etQuota.setText((t.annualQuota ?: 0).toString())
                // A null flag counts as 0, and only a value of exactly 1 ticks a box.
                cbPaid.isChecked = (t.isPaid ?: 0) == 1
                cbCarry.isChecked = (t.carryForward ?: 0) == 1
                cbEncash.isChecked = (t.encashable ?: 0) == 1
                // Any status other than "inactive", null included, shows as active.
                cbActive.isChecked = t.status != "inactive"
            } catch (e: Exception) {
                toast("Failed to load: ${e.message}", isLong = true)
            }
        }
    }

    override suspend fun submit(): String? {
        // The code is upper-cased, so " sl " is sent as "SL".
        val code = etCode.text.toString().trim().uppercase()
        val name = etName.text.toString().trim()
        if (code.isEmpty() || name.isEmpty()) {
            // Bad input is reported by throwing; on success submit returns only the server's
            // message.
            throw IllegalArgumentException("Code and Name are required")
        }

        // A blank or non-numeric quota such as "12a" is sent as 0.
        val payload = LeaveTypePayload(
            code = code,
            name = name,
            annualQuota = etQuota.text.toString().trim().toIntOrNull() ?: 0,
            isPaid = if (cbPaid.isChecked) 1 else 0,
            carryForward = if (cbCarry.isChecked) 1 else 0,
            encashable = if (cbEncash.isChecked) 1 else 0,
            status = if (cbActive.isChecked) "active" else "inactive"
        )

        val resp = if (id == 0) {
            ApiClient.service.createLeaveType(payload)
        } else {
            ApiClient.service.updateLeaveType(id, payload)
        }
        // A reply with success false becomes an exception carrying the server message, or "Save
        // failed" when there is none.
        if (!resp.success) throw RuntimeException(resp.message ?: "Save failed")
        return resp.message
    }

    override fun onSuccess(message: String?) {
        // Shows "Saved" when the server sent no message, then closes the form.
        toast(message ?: "Saved")
        finish()
    }

    override fun onSubmitStart() {
        progress.visibility = View.VISIBLE
        // A disabled button ignores taps until onSubmitEnd turns it back on.
        btnSave.isEnabled = false
    }

    override fun onSubmitEnd() {
        progress.visibility = View.GONE
        btnSave.isEnabled = true
    }
}
