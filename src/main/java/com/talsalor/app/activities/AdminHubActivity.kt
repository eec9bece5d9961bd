/*
 * Shows the super admin menu, where each row opens its platform screen. A banner appears while
 * PrefsManager holds a positive acting company id. The banner is recomputed on every resume, so it
 * reflects impersonation that was started or ended on other screens. Tapping it asks for
 * confirmation, calls the stop endpoint on the IO dispatcher, and then clears the stored acting
 * company even if that call throws. After that the banner hides itself.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point for the super admin.
 *
 * Links to the platform screens: dashboard, companies, plans, subscriptions,
 * compliance library, audit log and mail log.
 *
 * Also shows an "Impersonating" banner at the top while a company is being
 * acted as — one tap exits the tenant scope.
 */
class AdminHubActivity : AppCompatActivity() {

    /**
     * Its click listener is set once in onCreate. Its visibility and text are set only by
     * renderBanner.
     */
    private lateinit var banner: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_hub)
        title = "Super Admin"
        banner = findViewById(R.id.tv_impersonation_banner)
        banner.setOnClickListener { stopImpersonating() }
        wire(R.id.row_dashboard,           AdminDashboardActivity::class.java)
        wire(R.id.row_companies,           CompaniesAdminActivity::class.java)
        wire(R.id.row_plans,               PlansAdminActivity::class.java)
        wire(R.id.row_subscriptions,       SubscriptionsAdminActivity::class.java)
        wire(R.id.row_compliance_library,  ComplianceLibraryActivity::class.java)
        wire(R.id.row_audit,               AdminAuditLogActivity::class.java)
        wire(R.id.row_mail_log,            MailLogActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here instead of in onCreate picks up changes to the acting company made while
        // another screen was in front.
        renderBanner()
    }

    private fun renderBanner() {
        val cid = PrefsManager.actingCompanyId
        // Zero or a negative id means no tenant scope is active. When the stored name is missing,
        // the banner falls back to the id, for example "#42".
        if (cid > 0) {
            banner.visibility = View.VISIBLE
            val name = PrefsManager.actingCompanyName ?: "#$cid"
            banner.text = "👁 Impersonating: $name  ·  tap to exit"
        } else {
            banner.visibility = View.GONE
        }
    }

    /**
     * Each tap starts the target screen with a plain Intent that carries no extras.
     */
    private fun wire(viewId: Int, target: Class<*>) {
        findViewById<LinearLayout>(viewId).setOnClickListener {
            startActivity(Intent(this, target))
        }
    }

    private fun stopImpersonating() {
        AlertDialog.Builder(this)
            .setTitle("Exit impersonation")
            .setMessage("Stop acting as '${PrefsManager.actingCompanyName ?: "this tenant"}' and return to platform-scoped queries?")
            .setPositiveButton("Exit") { _, _ ->
                lifecycleScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            ApiClient.service.adminImpersonateStop()
                        }
                    } catch (_: Exception) { /* local cleanup still applies */ }
                    // This runs whether or not the server call succeeded, because exceptions from
                    // it are swallowed above. The app therefore always returns to platform scope
                    // on its side.
                    PrefsManager.actingCompanyId = 0
                    PrefsManager.actingCompanyName = null
                    toast("Impersonation ended")
                    // The id is now 0, so this call hides the banner.
                    renderBanner()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
