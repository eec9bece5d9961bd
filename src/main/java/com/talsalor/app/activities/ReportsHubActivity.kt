/*
 * Shows the reports menu from a fixed layout and links each row to its screen, but only for roles
 * that may see reports; for other roles every row is hidden.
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
 * Reports hub: monthly report rows (attendance, payroll, bank, compliance)
 * and the attendance audit trail.
 */
class ReportsHubActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reports_hub)
        title = "Reports"

        // The four monthly rows open the same viewer and differ only in the type extra passed to
        // it.
        gate(R.id.row_attendance, "attendance")
        gate(R.id.row_payroll, "payroll")
        gate(R.id.row_bank, "bank")
        gate(R.id.row_compliance, "compliance")
        gateAudit(R.id.row_audit)
    }

    /** Monthly report rows — hidden for users without reports access. */
    private fun gate(viewId: Int, type: String) {
        val row = findViewById<LinearLayout>(viewId)
        // A hidden row never gets a click listener, and the check runs once here, not again on
        // resume.
        if (!RoleGuard.canSee("reports")) { row.visibility = View.GONE; return }
        row.setOnClickListener {
            startActivity(Intent(this, ReportViewActivity::class.java).putExtra("type", type))
        }
    }

    private fun gateAudit(viewId: Int) {
        val row = findViewById<LinearLayout>(viewId)
        // Same reports check as gate, but the audit trail opens its own screen with no extras.
        if (!RoleGuard.canSee("reports")) { row.visibility = View.GONE; return }
        row.setOnClickListener {
            startActivity(Intent(this, AttendanceAuditActivity::class.java))
        }
    }
}
