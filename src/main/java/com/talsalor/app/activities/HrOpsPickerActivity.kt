/*
 * Builds the HR Operations menu by passing each row to gate with a module key and a target screen.
 * Some keys cover two rows: "attendance" covers review and muster, and "leaves" covers admin and
 * balances. A hidden row never gets a click listener.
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
 * HR Operations hub. Each row opens its module's screen and is hidden
 * when the current role cannot see that module.
 */
class HrOpsPickerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hr_ops_picker)
        title = "HR Operations"

        gate(R.id.row_attendance_review, "attendance", AttendanceReviewActivity::class.java)
        gate(R.id.row_muster, "attendance", AttendanceMusterActivity::class.java)
        gate(R.id.row_regularizations, "regularizations", RegularizationsActivity::class.java)
        gate(R.id.row_leaves_admin, "leaves", LeavesAdminActivity::class.java)
        gate(R.id.row_leave_balances, "leaves", LeaveBalancesActivity::class.java)
        // Loans are gated by the "payroll" key, not by a key of their own.
        gate(R.id.row_loans, "payroll", LoansActivity::class.java)
        gate(R.id.row_performance, "performance", PerfCyclesActivity::class.java)
        gate(R.id.row_letters, "hr_letters", LetterEmployeePickerActivity::class.java)
        gate(R.id.row_recruitment, "recruitment", RecruitOpeningsActivity::class.java)
    }

    /**
     * The row is cast to LinearLayout. A visible row starts its target with a plain Intent that
     * carries no extras.
     */
    private fun gate(viewId: Int, module: String, target: Class<*>) {
        val row = findViewById<LinearLayout>(viewId)
        if (!RoleGuard.canSee(module)) {
            row.visibility = View.GONE
            return
        }
        row.setOnClickListener { startActivity(Intent(this, target)) }
    }
}
