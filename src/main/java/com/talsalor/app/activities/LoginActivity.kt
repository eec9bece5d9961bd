/*
 * Signs a user in against the remote API and hands off to DashboardActivity. If PrefsManager
 * already reports a session, the form is skipped entirely. Otherwise the login button checks the
 * input and calls doLogin, which sends the credentials, device id and push token from a
 * lifecycle-bound coroutine. A successful reply is copied field by field into PrefsManager, and
 * any failure is shown as a toast.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.LoginRequest
import com.talsalor.app.databinding.ActivityLoginBinding
import com.talsalor.app.push.Push
import com.talsalor.app.utils.DeviceUtils
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install the splash screen before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Skip login if already signed in
        if (PrefsManager.isLoggedIn) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
            // Returning here leaves the lateinit binding uninitialized, so no code on this path
            // may touch it.
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener {
            val username = binding.etUsername.text.toString().trim()
            val password = binding.etPassword.text.toString()
            // Only the username is trimmed, so a whitespace-only username is rejected but a
            // password with spaces is sent as typed.
            if (username.isEmpty() || password.isEmpty()) {
                toast("Enter username and password")
                return@setOnClickListener
            }
            doLogin(username, password)
        }

        binding.tvForgot.setOnClickListener {
            openForgotPassword()
        }
    }

    /**
     * Opens the server's forgot-password page in the browser:
     *   <server>/forgot-password
     */
    private fun openForgotPassword() {
        val base = (PrefsManager.baseUrl?.takeIf { it.isNotBlank() } ?: "https://hr.example/api/")
            .removeSuffix("/").removeSuffix("/api")
        val url = "$base/forgot-password"
        // Catches the case where no app can handle the view intent, which would otherwise crash
        // the activity.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            toast("Could not open browser: ${e.message}", isLong = true)
        }
    }

    private fun doLogin(username: String, password: String) {
        // Disabling the button blocks duplicate submissions while a request is in flight; the
        // finally block re-enables it.
        binding.btnLogin.isEnabled = false
        binding.progress.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val deviceId = DeviceUtils.getDeviceId(this@LoginActivity)
                val fcmToken = Push.token(this@LoginActivity)
                // Only the network call is moved to the IO dispatcher; the response is handled
                // back on the main thread.
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.login(LoginRequest(username, password, deviceId, fcmToken))
                }

                val responseData = resp.data
                // A reply counts as a login only if it reports success and carries a token;
                // otherwise the server message, or a fallback text, is shown.
                if (resp.success && responseData?.token != null) {
                    PrefsManager.token = responseData.token
                    // Missing ids default to 0, flags are true only when explicitly true, and
                    // absent permissions become an empty set.
                    PrefsManager.userId = responseData.user?.id ?: 0
                    PrefsManager.userName = responseData.user?.name
                    PrefsManager.role = responseData.user?.role
                    PrefsManager.roleId = responseData.user?.roleId ?: 0
                    PrefsManager.companyId = responseData.user?.companyId ?: 0
                    PrefsManager.companyName = responseData.user?.companyName
                    PrefsManager.isSuperAdmin = responseData.user?.isSuperAdmin == true
                    PrefsManager.isImpersonating = responseData.user?.isImpersonating == true
                    PrefsManager.permissions = (responseData.user?.permissions ?: emptyList()).toSet()
                    PrefsManager.employeeId = responseData.employee?.id ?: 0
                    PrefsManager.employeeCode = responseData.employee?.employeeCode
                    PrefsManager.employeeName = responseData.employee?.employeeName
                    PrefsManager.siteId = responseData.employee?.siteId ?: 0

                    // A null token leaves any previously stored FCM token unchanged.
                    fcmToken?.let { PrefsManager.fcmToken = it }

                    startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                    finish()
                } else {
                    toast(resp.message ?: "Login failed")
                }
            } catch (e: Exception) {
                toast("Network error: ${e.message}", isLong = true)
            } finally {
                // This runs even after finish(), so the UI is also restored when the request
                // throws.
                binding.btnLogin.isEnabled = true
                binding.progress.visibility = View.GONE
            }
        }
    }
}
