/*
 * Shows the signed-in user's profile: header fields are filled from PrefsManager in onCreate, then
 * load fetches the employee profile on the IO dispatcher and renders chosen fields as a bullet
 * list. The tax button gets a click handler only when RoleGuard reports an employee record;
 * otherwise it is hidden. Back closes the screen, and change password opens its own activity. Any
 * exception from the fetch is shown as a toast.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.api.ApiClient
import com.talsalor.app.databinding.ActivityProfileBinding
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }
        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java)) }

        // Employee-only feature → hide button for others
        if (RoleGuard.hasEmployeeRecord()) {
            binding.btnMyTax.setOnClickListener {
                startActivity(Intent(this, MyTaxActivity::class.java))
            }
        } else {
            binding.btnMyTax.visibility = View.GONE
        }

        // Show the employee name, falling back to the logged-in user's name
        val displayName = PrefsManager.employeeName ?: PrefsManager.userName ?: "-"
        binding.tvName.text = displayName
        binding.tvCode.text = PrefsManager.employeeCode ?: ""
        binding.tvRole.text = PrefsManager.role ?: ""

        // Runs after the header is filled from preferences, so cached values show while the
        // network call is pending.
        load()
    }

    private fun load() {
        // lifecycleScope cancels the request if the activity is destroyed, and the result is
        // applied on the main thread once withContext returns.
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.employeeProfile() }
                // A missing data or employee map ends the coroutine silently and leaves tvDetails
                // as it was.
                val ep = res.data?.employee ?: return@launch
                val sb = StringBuilder()
                // The order of this list sets the order of the lines shown, and keys absent from
                // the response are skipped.
                val keys = listOf("employee_name","mobile","email","department_name","designation_name","shift_name","site_name","branch_name","employment_type","date_of_joining","wage_rate","aadhaar_number","pan_number","uan_number","bank_name","bank_account","ifsc_code")
                val dateKeys = setOf("date_of_joining","date_of_birth","date_of_leaving")
                keys.forEach { k ->
                    // Gson reads JSON numbers as Double: 500.0 shows as "500", 9.8E9 as "9800000000".
                    val v = ep[k]?.let { (it as? Double)?.toBigDecimal()?.stripTrailingZeros()?.toPlainString() ?: it.toString() }
                    // Skips blank values and values whose text is the word null.
                    if (!v.isNullOrBlank() && v != "null") {
                        val shown = if (k in dateKeys) Dates.toDdMmYyyy(v, v) else v
                        // The label turns the key into words, so "date_of_joining" becomes "Date
                        // of joining", giving a line like "• Date of joining: <value>".
                        sb.append("• ").append(k.replace('_',' ').replaceFirstChar { it.titlecase() }).append(": ").append(shown).append('\n')
                    }
                }
                binding.tvDetails.text = sb.toString()
            } catch (e: Exception) {
                // Falls back to "Error" when the exception has no message.
                toast(e.message ?: "Error")
            }
        }
    }
}
