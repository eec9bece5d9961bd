/*
 * Provides a form for raising a concern. onCreate binds the views and fills both spinners, and it
 * makes every category change call syncCategory. syncCategory updates the routing hint and shows
 * the anonymous checkbox only for certain categories. submit checks that the subject and details
 * are filled in, builds a ConcernCreateReq from the selected spinner positions, sends it off the
 * main thread and closes the screen on success. Spinner positions index straight into categories
 * and priorities, so those lists must keep the same order as their adapters.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ConcernCreateReq
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConcernFormActivity : AppCompatActivity() {

    private lateinit var spCategory: Spinner
    private lateinit var spPriority: Spinner
    private lateinit var etSubject: EditText
    private lateinit var etBody: EditText
    private lateinit var cbAnon: CheckBox
    private lateinit var tvTargetHint: TextView
    private lateinit var btnSubmit: Button

    /**
     * Each pair holds a spinner label and the value sent as category; the adapter shows only the
     * labels, in this order.
     */
    private val categories = listOf(
        "Payroll" to "payroll",
        "Leave" to "leave",
        "Attendance" to "attendance",
        "Policy" to "policy",
        "Harassment" to "harassment",
        "Workplace safety" to "workplace_safety",
        "IT / Access" to "it",
        "Other" to "other"
    )
    private val priorities = listOf("low", "medium", "high", "urgent")
    /**
     * Only these categories offer anonymity; syncCategory hides and clears the checkbox for all
     * others.
     */
    private val anonCats = setOf("harassment", "policy", "workplace_safety")

    /**
     * Every category has an entry here, so the "HR Head" fallback in syncCategory applies only to
     * a category added without a hint.
     */
    private val targetHints = mapOf(
        "payroll" to "HR Head",
        "leave" to "HR Head",
        "attendance" to "HR Head",
        "harassment" to "Compliance Officer",
        "workplace_safety" to "Compliance Officer",
        "policy" to "Company Admin",
        "it" to "Company Admin",
        "other" to "Company Admin"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_concern_form)
        title = "Raise a Concern"

        spCategory = findViewById(R.id.sp_category)
        spPriority = findViewById(R.id.sp_priority)
        etSubject = findViewById(R.id.et_subject)
        etBody = findViewById(R.id.et_body)
        cbAnon = findViewById(R.id.cb_anonymous)
        tvTargetHint = findViewById(R.id.tv_target_hint)
        btnSubmit = findViewById(R.id.btn_submit)

        spCategory.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories.map { it.first })
        spPriority.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, priorities)
        // Position 1 of priorities is "medium".
        spPriority.setSelection(1) // default: medium

        spCategory.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: android.view.View?, pos: Int, id: Long) { syncCategory() }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        // The direct call makes the hint and checkbox match the first selection without waiting
        // for a listener callback.
        syncCategory()

        btnSubmit.setOnClickListener { submit() }
    }

    private fun syncCategory() {
        val cat = categories[spCategory.selectedItemPosition].second
        tvTargetHint.text = "Will be routed to: ${targetHints[cat] ?: "HR Head"}"
        cbAnon.visibility = if (cat in anonCats) android.view.View.VISIBLE else android.view.View.GONE
        // Clearing on hide stops a tick set under "harassment" from being sent after switching to,
        // for example, "payroll".
        if (cat !in anonCats) cbAnon.isChecked = false
    }

    private fun submit() {
        val subject = etSubject.text.toString().trim()
        val details = etBody.text.toString().trim()
        if (subject.isBlank()) { toast("Subject is required"); return }
        if (details.isBlank()) { toast("Details are required"); return }

        // isAnonymous is 1 when ticked and null otherwise, never 0.
        val req = ConcernCreateReq(
            category = categories[spCategory.selectedItemPosition].second,
            subject = subject,
            body = details,
            priority = priorities[spPriority.selectedItemPosition],
            isAnonymous = if (cbAnon.isChecked) 1 else null
        )

        // Disabling the button blocks double submission while the request runs; finally re-enables
        // it after failure or error.
        btnSubmit.isEnabled = false
        lifecycleScope.launch {
            try {
                // The call runs on the IO dispatcher, and the result is handled back in
                // lifecycleScope.
                val r = withContext(Dispatchers.IO) { ApiClient.service.createConcern(req) }
                if (r.success) {
                    toast(r.message ?: "Concern raised")
                    finish()
                } else toast(r.message ?: "Failed to raise concern", true)
            } catch (e: Exception) {
                toast("Network error: ${e.message}", true)
            } finally { btnSubmit.isEnabled = true }
        }
    }
}
