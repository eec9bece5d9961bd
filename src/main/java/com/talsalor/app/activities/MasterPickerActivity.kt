/*
 * Builds the master-data menu. Each row is hidden when RoleGuard.canSee rejects its module key.
 * Otherwise a click opens MasterListActivity for a MasterEntity, or opens a web path for screens
 * that exist only on the web. Native rows take their module key from the enum, while web rows take
 * the key and the path as separate strings.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.talsalor.app.R
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.openWebPath

class MasterPickerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_picker)
        setTitle("Master Data")

        wire(R.id.row_branches, MasterEntity.BRANCHES)
        wire(R.id.row_sites, MasterEntity.SITES)
        wire(R.id.row_departments, MasterEntity.DEPARTMENTS)
        wire(R.id.row_designations, MasterEntity.DESIGNATIONS)
        wire(R.id.row_shifts, MasterEntity.SHIFTS)
        wire(R.id.row_leave_types, MasterEntity.LEAVE_TYPES)
        wire(R.id.row_holidays, MasterEntity.HOLIDAYS)
        wire(R.id.row_contractors, MasterEntity.CONTRACTORS)

        // Web-only master screens, opened via openWebPath.
        wireWeb(R.id.row_grades, "grades", "grades")
        // The module key uses underscores while the web path uses hyphens, so the two strings are
        // not interchangeable.
        wireWeb(R.id.row_salary_structures, "salary_structures", "salary-structures")
        wireWeb(R.id.row_benefits, "benefits", "benefits")
    }

    private fun wireWeb(rowId: Int, module: String, webPath: String) {
        val row = findViewById<LinearLayout>(rowId)
        // Hide rows the user doesn't have access to.
        if (!RoleGuard.canSee(module)) {
            row.visibility = View.GONE
            return
        }
        row.setOnClickListener { openWebPath(webPath) }
    }

    private fun wire(rowId: Int, entity: MasterEntity) {
        val row = findViewById<LinearLayout>(rowId)
        // A hidden row returns before a listener is attached, so it never gets a click handler.
        if (!RoleGuard.canSee(entity.module)) {
            row.visibility = View.GONE
            return
        }
        row.setOnClickListener {
            // The extra holds the enum constant's name, not its label, so renaming a constant
            // changes the value MasterListActivity receives.
            startActivity(
                Intent(this, MasterListActivity::class.java)
                    .putExtra("entity", entity.name)
            )
        }
    }
}
