/*
 * Lets the user apply for leave: on creation it loads leave types from the API into a spinner, and
 * on submit it checks the dates, the reason and the chosen type before posting an
 * ApplyLeaveRequest. The types list filled by loadTypes is shared with submit, which looks it up
 * by spinner position. Both network calls run on the IO dispatcher inside lifecycleScope, and
 * their results and errors are shown as toasts.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApplyLeaveRequest
import com.talsalor.app.api.models.LeaveType
import com.talsalor.app.databinding.ActivityLeaveApplicationBinding
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaveApplicationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLeaveApplicationBinding
    /**
     * Stays empty until loadTypes succeeds, so a submit before that fails the range check and
     * shows "Fill all fields".
     */
    private var types: List<LeaveType> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeaveApplicationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        Dates.attachPicker(binding.etFromDate, this)
        Dates.attachPicker(binding.etToDate, this)
        binding.btnSubmit.setOnClickListener { submit() }

        loadTypes()
    }

    private fun loadTypes() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.leaveTypes() }
                types = resp.data?.types ?: emptyList()
                // Labels keep the order of types, which lets submit map the spinner position
                // straight back to types[pos].
                val labels = types.map { "${it.name} (${it.code})" }
                binding.spType.adapter = ArrayAdapter(
                    this@LeaveApplicationActivity, android.R.layout.simple_spinner_dropdown_item, labels
                )
            } catch (e: Exception) {
                toast(e.message ?: "Error")
            }
        }
    }

    private fun submit() {
        val fromIso = Dates.wireValueOf(binding.etFromDate)
        val toIso = Dates.wireValueOf(binding.etToDate)
        val reason = binding.etReason.text.toString().trim()
        val pos = binding.spType.selectedItemPosition
        // A null or blank value from Dates.wireValueOf means no date was picked.
        if (fromIso.isNullOrBlank() || toIso.isNullOrBlank() || pos < 0 || pos >= types.size) {
            toast("Fill all fields"); return
        }
        binding.btnSubmit.isEnabled = false
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.applyLeave(ApplyLeaveRequest(types[pos].id, fromIso, toIso, reason))
                }
                if (resp.success) {
                    toast("Leave applied")
                    finish()
                } else toast(resp.message ?: "Failed")
            } catch (e: Exception) { toast(e.message ?: "Error") }
            finally {
                // Runs after success, failure and exceptions alike, so the button is enabled again
                // after an error.
                binding.btnSubmit.isEnabled = true
                binding.progress.visibility = View.GONE
            }
        }
    }
}
