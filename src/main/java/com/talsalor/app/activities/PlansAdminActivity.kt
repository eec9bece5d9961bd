/*
 * Admin screen that lists billing plans from the API and lets the user create or edit a plan in a
 * dialog form. onCreate wires the views and adapter and then calls reload, which fetches plans off
 * the main thread, stores them in cache and maps them to display rows. A row tap looks up its full
 * PlanRow in cache by id and opens showForm prefilled, while the New button opens it blank. Saving
 * builds a PlanPayload, calls store or update depending on whether a plan was passed, and reloads
 * the list on success.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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
import com.talsalor.app.api.models.PlanPayload
import com.talsalor.app.api.models.PlanRow
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlansAdminActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var adapter: MasterRowAdapter
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    /**
     * Holds the plans from the latest successful reload, because MasterRow keeps only id and
     * display text. It starts empty, so a row tap before the first load finds nothing.
     */
    private var cache = listOf<PlanRow>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Billing Plans"
        findViewById<TextView>(R.id.tv_title).text = "Billing Plans"
        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        empty.text = "No plans yet"

        // The first lambda is the edit handler: it opens the form only if cache still has a plan
        // with the tapped row's id. The second lambda is empty and canDelete is false, so rows
        // here cannot be deleted.
        adapter = MasterRowAdapter(mutableListOf(), { row -> cache.firstOrNull { it.id == row.id }?.let { showForm(it) } }, {}, canEdit = true, canDelete = false)
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).setOnClickListener { showForm(null) }
        reload()
    }

    /**
     * Shows the spinner and hides the empty text first. The finally block hides the spinner and
     * stops the swipe indicator whether the request succeeded or threw.
     */
    fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.adminPlans() }
                // A null data block becomes an empty list, which clears the rows and shows the
                // empty text. If the call throws, cache and the adapter keep their previous
                // contents.
                cache = res.data?.plans ?: emptyList()
                val rows = cache.map {
                    // Missing numbers print as 0. For example, monthly 499.0, yearly 4999.5, 50
                    // employees, null sites and 3 active gives "₹499/mo · ₹4999.50/yr ·
                    // 50emp/0sites · 3 active". The badge is the uppercased status, or null when
                    // there is no status.
                    MasterRow(
                        id = it.id,
                        title = "${it.planCode} · ${it.planName}",
                        subtitle = "₹${fmt(it.priceMonthly ?: 0.0)}/mo · ₹${fmt(it.priceYearly ?: 0.0)}/yr · ${(it.maxEmployees ?: 0)}emp/${(it.maxSites ?: 0)}sites · ${it.activeSubs ?: 0} active",
                        badge = it.status?.uppercase()
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
            finally { progress.visibility = View.GONE; swipe.isRefreshing = false }
        }
    }

    /**
     * A null existing means a new plan. Otherwise every field is prefilled from that plan, and
     * saving updates it by its id.
     */
    private fun showForm(existing: PlanRow?) {
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        val etCode = EditText(this).apply { hint = "Code *"; inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS; setText(existing?.planCode ?: "") }
        val etName = EditText(this).apply { hint = "Plan name *"; setText(existing?.planName ?: "") }
        val etDesc = EditText(this).apply { hint = "Description"; setText(existing?.description ?: "") }
        // Limits and prices prefill as 0 when the plan lacks them. On save, blank or unparsable
        // input in these fields is also sent as 0.
        val etMaxEmp = EditText(this).apply { hint = "Max employees (0 = unlimited)"; inputType = android.text.InputType.TYPE_CLASS_NUMBER; setText((existing?.maxEmployees ?: 0).toString()) }
        val etMaxSites = EditText(this).apply { hint = "Max sites"; inputType = android.text.InputType.TYPE_CLASS_NUMBER; setText((existing?.maxSites ?: 0).toString()) }
        val etMaxBranches = EditText(this).apply { hint = "Max branches"; inputType = android.text.InputType.TYPE_CLASS_NUMBER; setText((existing?.maxBranches ?: 0).toString()) }
        val etPriceM = EditText(this).apply { hint = "Price (monthly)"; inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL; setText((existing?.priceMonthly ?: 0.0).toString()) }
        val etPriceY = EditText(this).apply { hint = "Price (yearly)"; inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL; setText((existing?.priceYearly ?: 0.0).toString()) }
        val etFeatures = EditText(this).apply { hint = "Features JSON"; minLines = 2; setText(existing?.featuresJson ?: "") }
        // A new plan defaults to "active".
        val etStatus = EditText(this).apply { hint = "active / inactive"; setText(existing?.status ?: "active") }

        // Adds a small caption view; the calls below add each caption right before its input, so
        // the form reads label, field, label, field.
        fun addLabel(s: String) { layout.addView(TextView(this@PlansAdminActivity).apply { text = s; textSize = 12f; setTextColor(resources.getColor(R.color.text_secondary, theme)) }) }
        addLabel("Code *"); layout.addView(etCode)
        addLabel("Name *"); layout.addView(etName)
        addLabel("Description"); layout.addView(etDesc)
        addLabel("Max employees"); layout.addView(etMaxEmp)
        addLabel("Max sites"); layout.addView(etMaxSites)
        addLabel("Max branches"); layout.addView(etMaxBranches)
        addLabel("Price monthly"); layout.addView(etPriceM)
        addLabel("Price yearly"); layout.addView(etPriceY)
        addLabel("Features (JSON)"); layout.addView(etFeatures)
        addLabel("Status"); layout.addView(etStatus)

        AlertDialog.Builder(this).setTitle(if (existing == null) "New plan" else "Edit plan").setView(layout)
            .setPositiveButton("Save") { _, _ ->
                val code = etCode.text.toString().trim().uppercase()
                // The code is trimmed and uppercased before the check, so "  pro " is saved as
                // "PRO".
                val name = etName.text.toString().trim()
                // This returns only from the click listener. An AlertDialog builder button still
                // dismisses the dialog, so the entered values are lost.
                if (code.isEmpty() || name.isEmpty()) { toast("Code and name required"); return@setPositiveButton }
                // An empty description or features text is sent as null, and a blank status as
                // "active". The features text is passed through without any JSON check here.
                val payload = PlanPayload(
                    planCode = code, planName = name, description = etDesc.text.toString().trim().ifEmpty { null },
                    maxEmployees = etMaxEmp.text.toString().trim().toIntOrNull() ?: 0,
                    maxSites = etMaxSites.text.toString().trim().toIntOrNull() ?: 0,
                    maxBranches = etMaxBranches.text.toString().trim().toIntOrNull() ?: 0,
                    priceMonthly = etPriceM.text.toString().trim().toDoubleOrNull() ?: 0.0,
                    priceYearly = etPriceY.text.toString().trim().toDoubleOrNull() ?: 0.0,
                    featuresJson = etFeatures.text.toString().trim().ifEmpty { null },
                    status = etStatus.text.toString().trim().ifEmpty { "active" }
                )
                // Launched in lifecycleScope, so the request is cancelled if the activity is
                // destroyed.
                lifecycleScope.launch {
                    try {
                        val res = withContext(Dispatchers.IO) {
                            // With no existing plan this creates one; otherwise it updates the
                            // plan with existing.id.
                            if (existing == null) ApiClient.service.adminPlanStore(payload)
                            else ApiClient.service.adminPlanUpdate(existing.id, payload)
                        }
                        // On success it shows the server message or "Saved", then reloads to
                        // refresh both cache and the list. On failure the list is left as it was.
                        if (res.success) { toast(res.message ?: "Saved"); reload() }
                        else toast(res.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }.setNegativeButton("Cancel", null).show()
    }

    // Whole amounts print without a fractional part, others with two decimals
    private fun fmt(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
