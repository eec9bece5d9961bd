/*
 * Shows a form that creates a holiday or edits an existing one, with the mode chosen by the "id"
 * intent extra. In edit mode, prefill fetches the holiday on the IO dispatcher and fills the name,
 * date and checkboxes. The save button calls save() from BaseFormActivity, and this class supplies
 * the overridden hooks: submit builds and sends the payload, onSuccess reports and closes, and
 * onSubmitStart/onSubmitEnd toggle the progress bar and button.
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
import com.talsalor.app.api.models.HolidayPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HolidayFormActivity : BaseFormActivity() {
    private var holidayId = 0
    private lateinit var etName: EditText
    private lateinit var etDate: EditText
    private lateinit var cbOptional: CheckBox
    private lateinit var cbRecurring: CheckBox
    private lateinit var cbActive: CheckBox
    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holiday_form)
        // A missing extra also gives 0, so the screen opens in create mode.
        holidayId = intent.getIntExtra("id", 0)
        title = if (holidayId == 0) "New Holiday" else "Edit Holiday"
        etName = findViewById(R.id.et_name)
        etDate = findViewById(R.id.et_date)
        // This attaches the picker with no initial date. In edit mode, prefill attaches it again
        // with the loaded date.
        Dates.attachPicker(etDate, this)
        cbOptional = findViewById(R.id.cb_optional)
        cbRecurring = findViewById(R.id.cb_recurring)
        cbActive = findViewById(R.id.cb_active)
        btnSave = findViewById(R.id.btn_save)
        progress = findViewById(R.id.progress)
        btnSave.setOnClickListener { save() }
        if (holidayId != 0) prefill()
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // The request runs on IO, and execution resumes on the main thread so the views
                // can be updated.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.getHoliday(holidayId) }
                val h = resp.data?.holiday
                if (h != null) {
                    etName.setText(h.name)
                    // Re-attach the picker with the loaded date as its initial value.
                    Dates.attachPicker(etDate, this@HolidayFormActivity, h.date)
                    // A null isOptional leaves the box unchecked, but a null recurring checks it.
                    // Status is active unless it is exactly "inactive", so null counts as active.
                    cbOptional.isChecked = (h.isOptional ?: 0) == 1
                    cbRecurring.isChecked = (h.recurring ?: 1) == 1
                    cbActive.isChecked = h.status != "inactive"
                }
            } catch (e: Exception) {
                // The fields stay empty, and the user can still save.
                toast("Failed to load: ${e.message}", true)
            }
        }
    }

    override suspend fun submit(): String? {
        val name = etName.text.toString().trim()
        // A null date becomes "" so that the required check below rejects it.
        val date = Dates.wireValueOf(etDate) ?: ""
        // Throwing here stops submit before any request is made.
        if (name.isEmpty() || date.isEmpty()) throw IllegalArgumentException("Name and date are required")
        val payload = HolidayPayload(
            name, date,
            if (cbOptional.isChecked) 1 else 0,
            if (cbRecurring.isChecked) 1 else 0,
            if (cbActive.isChecked) "active" else "inactive"
        )
        // An id of 0 creates a new holiday. Any other id updates that holiday.
        val resp = if (holidayId == 0) ApiClient.service.createHoliday(payload)
                   else ApiClient.service.updateHoliday(holidayId, payload)
        // A server-side failure is turned into an exception, using the server's message or "Save
        // failed".
        if (!resp.success) throw RuntimeException(resp.message ?: "Save failed")
        return resp.message
    }

    override fun onSuccess(message: String?) {
        toast(message ?: "Saved")
        finish()
    }

    override fun onSubmitStart() {
        progress.visibility = View.VISIBLE
        btnSave.isEnabled = false
    }

    override fun onSubmitEnd() {
        progress.visibility = View.GONE
        btnSave.isEnabled = true
    }
}
