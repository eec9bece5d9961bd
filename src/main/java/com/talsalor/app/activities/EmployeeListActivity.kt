/*
 * Shows the employee list, filtered by the search text and the status spinner. Every trigger
 * (typing, spinner change, swipe, resume, a finished deactivation) goes through reload. reload
 * fetches on the IO dispatcher, maps each item to a MasterRow and hands the rows to
 * MasterRowAdapter. Edit and New open EmployeeFormActivity with an "id" extra, and delete asks for
 * confirmation first. RoleGuard decides whether edit, delete and New are offered.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmployeeListActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var search: EditText
    private lateinit var spStatus: Spinner

    private lateinit var adapter: MasterRowAdapter

    /**
     * Trimmed search text; reload sends it as q only when it is not blank, otherwise q is null.
     */
    private var currentQuery: String = ""
    /** The load in flight; the next reload cancels it, so only the latest load fills the list. */
    private var loadJob: Job? = null

    // 0 = All, 1 = Active, 2 = Inactive
    private val statusOptions = listOf("All" to null, "Active" to "active", "Inactive" to "inactive")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_list)
        title = "Employees"

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        search = findViewById(R.id.et_search)
        spStatus = findViewById(R.id.sp_status)

        // Permissions are read once here, so a role change shows only after the activity is
        // recreated.
        adapter = MasterRowAdapter(
            rows = mutableListOf(),
            onEdit = { openForm(it.id) },
            onDelete = { confirmDelete(it) },
            canEdit = RoleGuard.can("employees", "edit"),
            canDelete = RoleGuard.can("employees", "delete")
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        findViewById<Button>(R.id.btn_new).apply {
            visibility = if (RoleGuard.can("employees", "add")) View.VISIBLE else View.GONE
            // Id 0 is what New passes, while edit passes the row's own id.
            setOnClickListener { openForm(0) }
        }

        spStatus.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item,
            statusOptions.map { it.first }
        )
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // reload reads the status from selectedItemPosition itself, so pos is not used here.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = reload()
            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }

        swipe.setOnRefreshListener { reload() }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke starts a new load, for example typing "  ann " queries "ann".
                // The cancellation in reload keeps only the last one.
                currentQuery = s?.toString().orEmpty().trim()
                reload()
            }
        })

        reload()
    }

    /**
     * onCreate also calls reload, so the first start requests twice and the earlier job is
     * cancelled. Later resumes refresh the list after returning from the form.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun openForm(id: Int) {
        startActivity(Intent(this, EmployeeFormActivity::class.java).putExtra("id", id))
    }

    private fun confirmDelete(row: MasterRow) {
        AlertDialog.Builder(this)
            .setTitle("Deactivate employee")
            .setMessage("Deactivate \"${row.title}\"? Their portal login will keep working but they'll be excluded from active rosters.")
            .setPositiveButton("Deactivate") { _, _ -> performDelete(row.id) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * On success it toasts the server message (or "Deactivated") and reloads. A failed response or
     * an exception only toasts and leaves the list unchanged.
     */
    private fun performDelete(id: Int) {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.deleteEmployee(id) }
                if (resp.success) { toast(resp.message ?: "Deactivated"); reload() }
                else toast(resp.message ?: "Delete failed", true)
            } catch (e: Exception) {
                toast("Network error: ${e.message}", true)
            }
        }
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // Position 0 maps to a null status, so no status filter is sent, and positions 1 and 2
        // send "active" and "inactive".
        val status = statusOptions[spStatus.selectedItemPosition].second

        // Each call cancels the request before it, so the list shows the latest query's answer.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val body = withContext(Dispatchers.IO) {
                    ApiClient.service.listEmployees(
                        q = currentQuery.takeIf { it.isNotBlank() },
                        status = status
                    )
                }
                // Null data or items gives an empty list, which shows the empty view. For example,
                // code null and name "Ann" gives the title "EMP? · Ann". The subtitle joins only
                // the non-null fields. The badge is "LOCKED" when detailsLocked is 1, otherwise
                // the status in upper case ("active" becomes "ACTIVE"), or null.
                val items = body.data?.items?.map { e ->
                    MasterRow(
                        id = e.id,
                        title = "${e.code ?: "EMP?"} · ${e.name}",
                        subtitle = listOfNotNull(
                            e.designationName, e.departmentName, e.branchName, e.mobile
                        ).joinToString(" · "),
                        badge = if (e.detailsLocked == 1) "LOCKED" else e.status?.uppercase()
                    )
                } ?: emptyList()
                adapter.replace(items)
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // A job cancelled by a newer reload is no longer active, and its
                // CancellationException lands here, so the check stops an error toast for a
                // superseded load.
                if (isActive) toast("Failed: ${e.message}", true)
            } finally {
                // Only the job that was not superseded clears the progress bar and the swipe
                // indicator, because the newer job still owns them.
                if (isActive) {
                    progress.visibility = View.GONE
                    swipe.isRefreshing = false
                }
            }
        }
    }
}
