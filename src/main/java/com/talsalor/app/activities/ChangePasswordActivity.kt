/*
 * Checks the current, new and confirm passwords on the device, then sends a change request on the
 * IO dispatcher and shows the server's reply as toasts. While a request is running the submit
 * button is disabled, and it is always enabled again. On success the screen closes; otherwise the
 * user stays to retry.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ChangePasswordRequest
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var etCurrent: EditText
    private lateinit var etNew: EditText
    private lateinit var etConfirm: EditText
    private lateinit var btnSubmit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        title = "Change Password"

        etCurrent = findViewById(R.id.et_current)
        etNew = findViewById(R.id.et_new)
        etConfirm = findViewById(R.id.et_confirm)
        btnSubmit = findViewById(R.id.btn_submit)

        btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val current = etCurrent.text.toString()
        val newPassword = etNew.text.toString()
        val confirm = etConfirm.text.toString()

        // Checks run in order and stop at the first failure. "123" fails the length check before
        // the match check runs.
        if (current.isBlank()) { toast("Enter your current password"); return }
        // Length counts raw characters, spaces included, so six spaces pass.
        if (newPassword.length < 6) { toast("New password must be at least 6 characters"); return }
        if (newPassword != confirm) { toast("New passwords do not match"); return }

        // Prevents a second tap from sending a duplicate request while one is running.
        btnSubmit.isEnabled = false
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.service.changePassword(ChangePasswordRequest(current, newPassword))
                }
                if (response.success) {
                    toast(response.message ?: "Password updated.", true)
                    finish()
                } else {
                    toast(response.message ?: "Failed to update password", true)
                }
            } catch (e: Exception) {
                // Any exception from the call or its switch to IO ends up here.
                toast("Network error: ${e.message}", true)
            } finally {
                btnSubmit.isEnabled = true
            }
        }
    }
}
