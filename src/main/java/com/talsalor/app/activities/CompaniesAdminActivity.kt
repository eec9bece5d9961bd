/*
 * Shows an admin list of companies, filtered by subscription status, and lets the user act on each
 * one. reload fetches the list on the IO dispatcher, maps each company to a MasterRow and replaces
 * the adapter contents. It runs from onCreate, onResume, spinner selection and swipe-to-refresh.
 * Row taps open an action dialog that routes to the form screens, to suspend/activate calls, to
 * impersonation or to a typed-name delete. Suspend, activate and delete call reload again after a
 * successful response. Several methods get the company name back from a row title by taking the
 * text before " ·".
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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
import com.talsalor.app.api.models.ConfirmNamePayload
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Lists all companies with subscription status; manage subs, suspend/activate, impersonate, delete. */
class CompaniesAdminActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var spStatus: Spinner
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Companies"
        findViewById<TextView>(R.id.tv_title).text = "Companies"
        findViewById<LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        spStatus = findViewById(R.id.sp_filter)
        empty.text = "No companies"

        // The spinner shows the labels of statuses in list order, so spinner position N maps
        // straight to statuses[N] in reload. statuses is a property initializer, so it is already
        // set when onCreate runs, even though it is declared further down.
        spStatus.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statuses.map { it.first })
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // reload reads spStatus.selectedItemPosition itself, so pos is not passed on.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) { reload() }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        // Row titles look like "Acme · TRIAL", so onDelete cuts off the status suffix before
        // asking for confirmation. That gives "Acme" as the name the user must type.
        adapter = MasterRowAdapter(mutableListOf(),
            onEdit = { row -> showActions(row.id, row.title) },
            onDelete = { row -> confirmDelete(row.id, row.title.substringBefore(" ·").trim()) },
            canEdit = true, canDelete = true
        )
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).setOnClickListener {
            startActivity(Intent(this, CompanyFormActivity::class.java))
        }
        reload()
    }

    /**
     * The list reloads on every return to this screen, so changes made in CompanyFormActivity or
     * SubscriptionAssignActivity show up without a manual refresh.
     */
    override fun onResume() { super.onResume(); reload() }

    /**
     * Each pair is a spinner label and the status value sent to adminCompanies. "All" maps to
     * null, which sends no status value.
     */
    private val statuses = listOf("All" to null, "Active" to "active", "Trial" to "trial",
        "Suspended" to "suspended", "Cancelled" to "cancelled")

    private fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        val status = statuses[spStatus.selectedItemPosition].second
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminCompanies(status) }
                // If data or companies is null, the result is an empty list, which clears the
                // adapter and shows the empty message. For example, a null name with status
                // "trial" gives the title " · TRIAL".
                val rows = resp.data?.companies?.map {
                    MasterRow(
                        id = it.id,
                        title = "${it.name ?: ""} · ${it.subscriptionStatus?.uppercase() ?: ""}",
                        subtitle = listOfNotNull(it.planName, "${it.employeesCount ?: 0} emp",
                            "${it.sitesCount ?: 0} sites", it.subEndsAt?.let { e -> "→ $e" })
                            .joinToString(" · "),
                        badge = it.subscriptionStatus?.uppercase()
                    )
                } ?: emptyList()
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // On failure the adapter keeps the rows it already had. Only the toast reports the
                // error.
                toast("Failed: ${e.message}", true)
            } finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    private fun showActions(companyId: Int, title: String) {
        AlertDialog.Builder(this)
            .setTitle(title.substringBefore(" ·"))
            .setItems(arrayOf("Edit", "Suspend", "Activate", "Manage Subscription", "Impersonate (Login as)", "Delete (cascade)")) { _, which ->
                when (which) {
                    0 -> startActivity(Intent(this, CompanyFormActivity::class.java).putExtra("id", companyId))
                    1 -> performStatusToggle(companyId, suspend = true)
                    2 -> performStatusToggle(companyId, suspend = false)
                    3 -> startActivity(Intent(this, SubscriptionAssignActivity::class.java).putExtra("company_id", companyId))
                    4 -> impersonate(companyId, title.substringBefore(" ·").trim())
                    5 -> confirmDelete(companyId, title.substringBefore(" ·").trim())
                }
            }.show()
    }

    private fun performStatusToggle(companyId: Int, suspend: Boolean) {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    if (suspend) ApiClient.service.adminCompanySuspend(companyId)
                    else ApiClient.service.adminCompanyActivate(companyId)
                }
                // The list reloads only when the server reports success, so the row's status badge
                // changes only then.
                if (resp.success) { toast(resp.message ?: "Done"); reload() }
                else toast(resp.message ?: "Failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    private fun impersonate(companyId: Int, name: String) {
        AlertDialog.Builder(this)
            .setTitle("Login as company")
            .setMessage("Start impersonating '$name'? All tenant-scoped API calls will use this company's data until you exit impersonation.")
            .setPositiveButton("Start") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) { ApiClient.service.adminImpersonateStart(companyId) }
                        if (resp.success) {
                            // The acting company is stored in PrefsManager only after the server
                            // accepts the start. finish then closes this screen.
                            PrefsManager.actingCompanyId = companyId
                            PrefsManager.actingCompanyName = name
                            toast("Now acting as $name", true)
                            finish()
                        } else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }

    private fun confirmDelete(companyId: Int, expectedName: String) {
        // A new EditText is built for each dialog, so text typed earlier is not carried over.
        val input = EditText(this).apply { hint = "Type '$expectedName' exactly" }
        AlertDialog.Builder(this)
            .setTitle("Delete tenant?")
            .setMessage("This will cascade-delete all employees, payroll, attendance, sites, branches, etc. for '$expectedName'. Type the exact name to confirm.")
            .setView(input)
            .setPositiveButton("Delete") { _, _ ->
                val typed = input.text.toString().trim()
                // The check is exact and case-sensitive after trimming. A mismatch returns before
                // any network call, and the dialog still closes.
                if (typed != expectedName) { toast("Name didn't match. Aborted."); return@setPositiveButton }
                lifecycleScope.launch {
                    try {
                        val resp = withContext(Dispatchers.IO) {
                            // The typed name is also sent in the request body as
                            // ConfirmNamePayload. It is identical to expectedName at this point.
                            ApiClient.service.adminCompanyDelete(companyId, ConfirmNamePayload(typed))
                        }
                        if (resp.success) { toast(resp.message ?: "Deleted", true); reload() }
                        else toast(resp.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }
}
