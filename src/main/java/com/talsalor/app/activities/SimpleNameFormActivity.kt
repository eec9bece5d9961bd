/*
 * Drives a single add-or-edit form for a department or designation record, picked by the `entity`
 * and `id` intent extras. onCreate sets up the views and title and, for an existing record, loads
 * its current values through prefill. submit validates the name, builds the payload and calls the
 * create or update endpoint. The submit-start, submit-end and success hooks toggle the progress
 * bar and save button, then show a toast and close the form.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.DepartmentPayload
import com.talsalor.app.api.models.DesignationPayload
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Add/edit form for the simple name-only list screens
 * (departments, designations). Reads `entity` and `id`
 * from intent extras. Other entities are rejected on save.
 */
class SimpleNameFormActivity : BaseFormActivity() {

    private var entity: MasterEntity = MasterEntity.DEPARTMENTS
    /**
     * Zero means a new record; any other value is the server id to edit.
     */
    private var entityId: Int = 0

    private lateinit var etName: EditText
    private lateinit var cbActive: CheckBox
    private lateinit var btnSave: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_name_form)

        // A missing extra falls back to DEPARTMENTS, while a string that names no MasterEntity
        // constant makes valueOf throw.
        entity = MasterEntity.valueOf(intent.getStringExtra("entity") ?: "DEPARTMENTS")
        entityId = intent.getIntExtra("id", 0)

        etName = findViewById(R.id.et_name)
        cbActive = findViewById(R.id.cb_active)
        btnSave = findViewById(R.id.btn_save)
        progress = findViewById(R.id.progress)

        // dropLast(1) removes the label's last character, so a label such as "Departments" with a
        // nonzero id yields "Edit Department".
        title = "${if (entityId == 0) "New" else "Edit"} ${entity.label.dropLast(1)}"
        findViewById<TextView>(R.id.tv_form_title).text = title

        btnSave.setOnClickListener { save() }

        if (entityId != 0) prefill()
    }

    private fun prefill() {
        // The request runs on Dispatchers.IO, and the view updates happen after withContext
        // returns to the coroutine's main-thread context.
        lifecycleScope.launch {
            try {
                when (entity) {
                    MasterEntity.DEPARTMENTS -> {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.getDepartment(entityId) }
                        r.data?.department?.let {
                            etName.setText(it.name)
                            // Any status other than "inactive", null included, leaves the box
                            // checked.
                            cbActive.isChecked = it.status != "inactive"
                        }
                    }
                    MasterEntity.DESIGNATIONS -> {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.getDesignation(entityId) }
                        r.data?.designation?.let {
                            etName.setText(it.name)
                            cbActive.isChecked = it.status != "inactive"
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                toast("Failed to load: ${e.message}", isLong = true)
            }
        }
    }

    override suspend fun submit(): String? {
        val name = etName.text.toString().trim()
        // A blank or whitespace-only name is reported by throwing, like every other save failure
        // here.
        if (name.isEmpty()) throw IllegalArgumentException("Name is required")
        val status = if (cbActive.isChecked) "active" else "inactive"

        return when (entity) {
            MasterEntity.DEPARTMENTS -> {
                val payload = DepartmentPayload(name = name, status = status)
                // An id of 0 creates a new record; otherwise the record with that id is updated.
                val resp = if (entityId == 0) ApiClient.service.createDepartment(payload)
                            else ApiClient.service.updateDepartment(entityId, payload)
                // A response whose success flag is false becomes an exception carrying the server
                // message, or "Save failed" when there is none.
                if (!resp.success) throw RuntimeException(resp.message ?: "Save failed")
                resp.message
            }
            MasterEntity.DESIGNATIONS -> {
                val payload = DesignationPayload(name = name, status = status)
                val resp = if (entityId == 0) ApiClient.service.createDesignation(payload)
                            else ApiClient.service.updateDesignation(entityId, payload)
                if (!resp.success) throw RuntimeException(resp.message ?: "Save failed")
                resp.message
            }
            else -> error("SimpleNameFormActivity used for unsupported entity $entity")
        }
    }

    override fun onSuccess(message: String?) {
        // A null server message falls back to "Saved".
        toast(message ?: "Saved")
        finish()
    }

    override fun onSubmitStart() {
        progress.visibility = View.VISIBLE
        // The save button stays disabled until onSubmitEnd re-enables it.
        btnSave.isEnabled = false
    }

    override fun onSubmitEnd() {
        progress.visibility = View.GONE
        btnSave.isEnabled = true
    }
}
