/*
 * One screen lists the records of whichever MasterEntity the launching intent names, and routes
 * edit, new and delete actions for that entity. onCreate resolves the entity, binds the views and
 * builds a role-gated adapter, then calls reload. Search edits, swipe-to-refresh, onResume and a
 * successful delete all call reload as well. reload cancels any earlier load and runs fetchRows
 * off the main thread, where each entity's API response is mapped into generic MasterRow items.
 * Editing a row and pressing +New both open the entity's formClass, passing the entity name and an
 * id.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single screen that handles every master entity.
 *
 * The entity is passed via EXTRA_ENTITY (matching MasterEntity enum name). The
 * activity adapts the list rendering, search query, edit-row click, and +New
 * navigation based on what it learns from the entity metadata.
 */
class MasterListActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key holding a MasterEntity constant name; openForm forwards the same key to
         * the form screen.
         */
        const val EXTRA_ENTITY = "entity"
    }

    private lateinit var entity: MasterEntity
    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var search: EditText
    private lateinit var adapter: MasterRowAdapter

    /**
     * Trimmed search text read by fetchRows; an empty value means no filter is sent.
     */
    private var currentQuery: String = ""
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_list)

        // A missing extra falls back to BRANCHES, but a string that names no constant makes
        // valueOf throw IllegalArgumentException and onCreate fails.
        entity = MasterEntity.valueOf(intent.getStringExtra(EXTRA_ENTITY) ?: MasterEntity.BRANCHES.name)
        findViewById<TextView>(R.id.tv_title).text = entity.label

        rv       = findViewById(R.id.rv)
        swipe    = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty    = findViewById(R.id.tv_empty)
        search   = findViewById(R.id.et_search)

        // Permissions are read once here, so role changes take effect only when the activity is
        // created again.
        val canEdit   = RoleGuard.can(entity.module, "edit")
        val canDelete = RoleGuard.can(entity.module, "delete")
        adapter = MasterRowAdapter(
            rows        = mutableListOf(),
            onEdit      = { row -> openForm(row.id) },
            onDelete    = { row -> confirmDelete(row) },
            canEdit     = canEdit,
            canDelete   = canDelete
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        findViewById<Button>(R.id.btn_new).run {
            visibility = if (RoleGuard.can(entity.module, "add")) View.VISIBLE else View.GONE
            // An id of 0 tells the form to create a new record, while rows pass their real id
            // through onEdit.
            setOnClickListener { openForm(0) }
        }
        swipe.setOnRefreshListener { reload() }

        // Every text change triggers a reload; because reload cancels the previous job, typing
        // quickly leaves only the last query's results on screen.
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentQuery = s?.toString()?.trim().orEmpty()
                reload()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // onResume also runs right after onCreate, so its reload cancels this one on first launch.
        reload()
    }

    /**
     * Reloading here refreshes the list after returning from the form screen.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun openForm(id: Int) {
        startActivity(
            Intent(this, entity.formClass)
                .putExtra(EXTRA_ENTITY, entity.name)
                .putExtra("id", id)
        )
    }

    private fun confirmDelete(row: MasterRow) {
        AlertDialog.Builder(this)
            .setTitle("Delete ${entity.label}")
            .setMessage("Delete \"${row.title}\"? This cannot be undone for entities without an audit trail.")
            .setPositiveButton("Delete") { _, _ -> performDelete(row.id) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun performDelete(id: Int) {
        lifecycleScope.launch {
            try {
                // The when is exhaustive over MasterEntity, so adding a constant requires a new
                // branch here and in fetchRows before the code compiles.
                val res = withContext(Dispatchers.IO) {
                    when (entity) {
                        MasterEntity.BRANCHES     -> ApiClient.service.deleteBranch(id)
                        MasterEntity.SITES        -> ApiClient.service.deleteSite(id)
                        MasterEntity.DEPARTMENTS  -> ApiClient.service.deleteDepartment(id)
                        MasterEntity.DESIGNATIONS -> ApiClient.service.deleteDesignation(id)
                        MasterEntity.SHIFTS       -> ApiClient.service.deleteShift(id)
                        MasterEntity.LEAVE_TYPES  -> ApiClient.service.deleteLeaveType(id)
                        MasterEntity.HOLIDAYS     -> ApiClient.service.deleteHoliday(id)
                        MasterEntity.CONTRACTORS  -> ApiClient.service.deleteContractor(id)
                    }
                }
                // Only a successful delete refreshes the list; a failure keeps the current rows
                // and shows the server message or a fallback text.
                if (res.success) { toast(res.message ?: "Deleted"); reload() }
                else             { toast(res.message ?: "Delete failed", true) }
            } catch (e: Exception) {
                toast("Network error: ${e.message}", true)
            }
        }
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // Cancelling before relaunching stops a slower, older query from overwriting newer results
        // through adapter.replace.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) { fetchRows() }
                adapter.replace(data)
                empty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // A cancelled job reaches catch and finally with a CancellationException and
                // isActive false, so it skips the toast and leaves the spinner for the newer job
                // to hide.
                if (isActive) toast("Failed: ${e.message}", true)
            } finally {
                if (isActive) {
                    progress.visibility = View.GONE
                    swipe.isRefreshing = false
                }
            }
        }
    }

    /** Per-entity adapter mapping API → list row. */
    private suspend fun fetchRows(): List<MasterRow> {
        // A blank query becomes null so no search filter is applied; for example, "  " is trimmed
        // to "" in afterTextChanged and then sent as null.
        val q = currentQuery.takeIf { it.isNotBlank() }
        return when (entity) {
            // Null data or items yields an empty list, which shows the empty view. Subtitle parts
            // that are null are dropped before joining, so branchCode "B01" with a null city gives
            // "B01".
            MasterEntity.BRANCHES -> ApiClient.service.listBranches(q = q).data?.items?.map {
                MasterRow(it.id, it.branchName, listOfNotNull(it.branchCode, it.city).joinToString(" · "), it.status?.uppercase())
            } ?: emptyList()

            MasterEntity.SITES -> ApiClient.service.listSitesPaged(q = q).data?.items?.map {
                MasterRow(it.id, it.siteName, listOfNotNull(it.siteCode, it.branchName).joinToString(" · "), it.status?.uppercase())
            } ?: emptyList()

            MasterEntity.DEPARTMENTS -> ApiClient.service.listDepartments(q = q).data?.items?.map {
                // A null or zero employeeCount leaves the subtitle null instead of showing "0
                // employee(s)".
                MasterRow(it.id, it.name, if ((it.employeeCount ?: 0) > 0) "${it.employeeCount} employee(s)" else null, it.status?.uppercase())
            } ?: emptyList()

            MasterEntity.DESIGNATIONS -> ApiClient.service.listDesignations(q = q).data?.items?.map {
                MasterRow(it.id, it.name, if ((it.employeeCount ?: 0) > 0) "${it.employeeCount} employee(s)" else null, it.status?.uppercase())
            } ?: emptyList()

            MasterEntity.SHIFTS -> ApiClient.service.listShifts(q = q).data?.items?.map {
                // Shifts without a type are labelled "general" in the subtitle, after the time
                // range.
                val type = it.shiftType ?: "general"
                MasterRow(it.id, it.shiftName, "${it.startTime} – ${it.endTime} · $type", it.status?.uppercase())
            } ?: emptyList()

            // This call takes no q argument, so the search box does not narrow the leave-type
            // list. A null quota shows as 0, and only isPaid == 1 reads as Paid.
            MasterEntity.LEAVE_TYPES -> ApiClient.service.listLeaveTypeRows().data?.items?.map {
                val quota = it.annualQuota ?: 0
                MasterRow(it.id, "${it.code} · ${it.name}", "Quota: $quota · ${if (it.isPaid == 1) "Paid" else "Unpaid"}", it.status?.uppercase())
            } ?: emptyList()

            MasterEntity.HOLIDAYS -> {
                // Holidays are fetched for the device's current calendar year, without the search
                // query. The badge slot shows "OPT" only when isOptional == 1.
                val year = Calendar.getInstance().get(Calendar.YEAR)
                ApiClient.service.listHolidays(year).data?.items?.map {
                    MasterRow(it.id, it.name, it.date, if (it.isOptional == 1) "OPT" else null)
                } ?: emptyList()
            }

            MasterEntity.CONTRACTORS -> ApiClient.service.listContractors(q = q).data?.items?.map {
                // The badge here comes from complianceStatus, not status, uppercased when present.
                MasterRow(it.id, it.name, listOfNotNull(it.code, it.contactPerson).joinToString(" · "), it.complianceStatus?.uppercase())
            } ?: emptyList()
        }
    }
}
