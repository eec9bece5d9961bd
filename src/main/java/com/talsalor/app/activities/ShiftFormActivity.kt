/*
 * Shows a form for creating a shift, or for editing one when the intent's "id" extra is nonzero,
 * and saves it through ApiClient. In edit mode, prefill loads the existing shift into the views.
 * The save button calls save(), and submit, onSuccess, onSubmitStart and onSubmitEnd override the
 * BaseFormActivity hooks. submit validates the fields, builds a ShiftPayload and chooses
 * createShift or updateShift based on shiftId.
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
import com.talsalor.app.api.models.ShiftPayload
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShiftFormActivity : BaseFormActivity() {
    /**
     * Order matters because spinner positions index this list: submit maps selectedItemPosition
     * back to a type string, and prefill maps a type string to a position.
     */
    private val types = listOf("general", "morning", "evening", "night", "rotational")
    /**
     * 0 means a new shift; any other value is the id of the shift being edited.
     */
    private var shiftId = 0
    private lateinit var etName:  EditText
    private lateinit var spType:  Spinner
    private lateinit var etStart: EditText
    private lateinit var etEnd:   EditText
    private lateinit var etGrace: EditText
    private lateinit var etBreak: EditText
    private lateinit var cbActive: CheckBox
    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shift_form)
        shiftId = intent.getIntExtra("id", 0)
        title = if (shiftId == 0) "New Shift" else "Edit Shift"
        etName  = findViewById(R.id.et_name);   spType  = findViewById(R.id.sp_type)
        etStart = findViewById(R.id.et_start);  etEnd   = findViewById(R.id.et_end)
        etGrace = findViewById(R.id.et_grace);  etBreak = findViewById(R.id.et_break)
        cbActive = findViewById(R.id.cb_active); btnSave = findViewById(R.id.btn_save)
        progress = findViewById(R.id.progress)
        spType.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, types)
        btnSave.setOnClickListener { save() }
        // Only existing shifts are fetched; a new form keeps whatever values the layout starts
        // with.
        if (shiftId != 0) prefill()
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher, and the view updates below resume on
                // the main thread.
                val r = withContext(Dispatchers.IO) { ApiClient.service.getShift(shiftId) }
                r.data?.shift?.let { s ->
                    etName.setText(s.shiftName)
                    // An unknown type makes indexOf return -1, which is clamped to 0, so for
                    // example "split" selects "general".
                    spType.setSelection(types.indexOf(s.shiftType ?: "general").coerceAtLeast(0))
                    etStart.setText(s.startTime); etEnd.setText(s.endTime)
                    // A missing grace value shows 15 and a missing break shows 60, the same
                    // defaults submit uses.
                    etGrace.setText((s.graceMin ?: 15).toString())
                    etBreak.setText((s.breakMin ?: 60).toString())
                    // Any status other than "inactive", including null, is shown as active.
                    cbActive.isChecked = (s.status != "inactive")
                }
            } catch (e: Exception) { toast("Failed to load: ${e.message}", true) }
        }
    }

    override suspend fun submit(): String? {
        val name  = etName.text.toString().trim()
        val start = etStart.text.toString().trim()
        val end   = etEnd.text.toString().trim()
        // Grace and break are optional: blank or non-numeric input such as "abc" gives null from
        // toIntOrNull and falls back to 15 or 60.
        if (name.isEmpty() || start.isEmpty() || end.isEmpty())
            throw IllegalArgumentException("Name, start and end time are required")
        val payload = ShiftPayload(
            name, types[spType.selectedItemPosition], start, end,
            etGrace.text.toString().trim().toIntOrNull() ?: 15,
            etBreak.text.toString().trim().toIntOrNull() ?: 60,
            if (cbActive.isChecked) "active" else "inactive")
        val r = if (shiftId == 0) ApiClient.service.createShift(payload)
                else ApiClient.service.updateShift(shiftId, payload)
        // An unsuccessful response becomes an exception carrying the server message, or "Save
        // failed" when that message is null.
        if (!r.success) throw RuntimeException(r.message ?: "Save failed")
        return r.message
    }

    override fun onSuccess(message: String?) { toast(message ?: "Saved"); finish() }
    override fun onSubmitStart() { progress.visibility = View.VISIBLE; btnSave.isEnabled = false }
    override fun onSubmitEnd()   { progress.visibility = View.GONE;    btnSave.isEnabled = true  }
}
