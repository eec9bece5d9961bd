/*
 * Wires up the payroll and compliance menu, where each row either opens its own screen or is
 * hidden. gate checks RoleGuard.canSee for the row's module, hides the row when access is denied,
 * and otherwise sets its click listener.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.talsalor.app.R
import com.talsalor.app.utils.RoleGuard

/**
 * Hub for the payroll & compliance suite. Each row only appears when the
 * viewer can see the matching permission module (RoleGuard).
 */
class PayrollComplianceHubActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payroll_compliance_hub)
        title = "Payroll & Compliance"

        gate(R.id.row_payroll, "payroll") { startActivity(Intent(this, PayrollAdminActivity::class.java)) }
        gate(R.id.row_tds, "tds") { startActivity(Intent(this, TdsRegisterActivity::class.java)) }
        gate(R.id.row_compliance, "compliance") { startActivity(Intent(this, ComplianceCalendarActivity::class.java)) }
        // These four rows share the "compliance" module, so they are shown or hidden together.
        gate(R.id.row_items, "compliance") { startActivity(Intent(this, ComplianceItemsActivity::class.java)) }
        gate(R.id.row_licenses, "compliance") { startActivity(Intent(this, LicensesActivity::class.java)) }
        gate(R.id.row_inspections, "compliance") { startActivity(Intent(this, InspectionsActivity::class.java)) }
        gate(R.id.row_notices, "notices") { startActivity(Intent(this, NoticesActivity::class.java)) }
    }

    /**
     * The id must refer to a LinearLayout in the layout set above, so gate can only run after
     * setContentView. A hidden row never gets a click listener.
     */
    private fun gate(viewId: Int, module: String, action: () -> Unit) {
        val row = findViewById<LinearLayout>(viewId)
        if (!RoleGuard.canSee(module)) {
            row.visibility = View.GONE
            return
        }
        row.setOnClickListener { action() }
    }
}
