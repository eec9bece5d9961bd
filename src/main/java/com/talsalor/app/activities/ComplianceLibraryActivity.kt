/*
 * Lists compliance templates for an admin, and lets the user create or edit one in a dialog form
 * or deactivate one after a confirmation. onCreate sets up the list adapter, swipe-to-refresh and
 * the new button, then calls reload. reload fetches the templates off the main thread, keeps the
 * full records in cache and maps them into display rows. Tapping a row looks up its full template
 * in cache by id. A successful save or deactivation calls reload again, so the list and cache
 * match the server.
 */
package com.talsalor.app.activities

import android.content.Context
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
import com.talsalor.app.api.models.ComplianceTemplatePayload
import com.talsalor.app.api.models.ComplianceTemplateRow
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplianceLibraryActivity : AppCompatActivity() {

    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var rv: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Full template records from the last successful reload. The adapter only holds summary rows,
     * so the edit callback finds the complete template here by id. This stays empty until the
     * first load and is replaced only when a response arrives.
     */
    private var cache: List<ComplianceTemplateRow> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Compliance Library"
        findViewById<TextView>(R.id.tv_title).text = "Compliance Library"
        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        empty.text = "No templates yet"

        // The first callback opens the edit form for the cached template with the row's id. If no
        // cached template matches, the tap does nothing. The second callback asks to deactivate
        // the row's template. The two booleans go to MasterRowAdapter as they stand.
        adapter = MasterRowAdapter(
            mutableListOf(),
            { row -> cache.find { it.id == row.id }?.let { showForm(it) } },
            { row -> confirmDelete(row.id) },
            true, true
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<Button>(R.id.btn_new).setOnClickListener { showForm(null) }
        // This is the first load. Pulling to refresh and any successful save or deactivation call
        // reload again.
        reload()
    }

    /**
     * Shows the spinner, fetches templates on Dispatchers.IO and rebuilds the list on the main
     * thread. A failure shows a toast and leaves the old rows and cache in place.
     */
    fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.adminComplianceLibrary() }
                // A missing data or templates field counts as an empty list, so the empty message
                // shows instead of an error.
                cache = r.data?.templates ?: emptyList()
                // With code "CT01" and name "PF Return", the title is "CT01 · PF Return". With no
                // code it becomes "· PF Return", because trim only strips outer spaces, not the
                // separator. listOfNotNull drops a null act or frequency, and the subscriber count
                // is always shown, defaulting to 0. An example subtitle is "monthly · 3
                // subscribed".
                val rows = cache.map { t ->
                    MasterRow(
                        t.id,
                        "${t.templateCode ?: ""} · ${t.complianceName ?: ""}".trim(),
                        listOfNotNull(t.applicableAct, t.frequency, "${t.subscribedCompanies ?: 0} subscribed").joinToString(" · "),
                        t.status?.uppercase()
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
            finally {
                // The finally block runs after both success and failure, so the spinner and the
                // swipe indicator always stop.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    /**
     * A null existing means create, and the fields get create defaults. Otherwise the fields are
     * prefilled from the template and saving updates it by id. The form is built in code, not from
     * a layout.
     */
    private fun showForm(existing: ComplianceTemplateRow?) {
        val ctx = this
        val form = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20) }
        val codeEt = EditText(ctx).apply { hint = "Template code"; setText(existing?.templateCode ?: "") }
        val nameEt = EditText(ctx).apply { hint = "Compliance name *"; setText(existing?.complianceName ?: "") }
        val actEt  = EditText(ctx).apply { hint = "Applicable act"; setText(existing?.applicableAct ?: "") }
        val freqEt = EditText(ctx).apply {
            hint = "monthly / quarterly / half_yearly / yearly / one_time"
            setText(existing?.frequency ?: "monthly")
        }
        val appTo  = EditText(ctx).apply { hint = "Applicable to (e.g. all, factories)"; setText(existing?.applicableTo ?: "all") }
        val dueEt  = EditText(ctx).apply {
            hint = "Default due day (1-31)"
            // A numeric input type restricts the keyboard. The value is only turned into a number
            // by toIntOrNull when saving.
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            setText(existing?.defaultDueDay?.toString() ?: "")
        }
        val descEt = EditText(ctx).apply { hint = "Description"; minLines = 2; setText(existing?.description ?: "") }
        val statEt = EditText(ctx).apply { hint = "active / inactive"; setText(existing?.status ?: "active") }

        fun label(t: String) = TextView(ctx).apply {
            text = t; textSize = 12f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
        }
        form.addView(label("Code")); form.addView(codeEt)
        form.addView(label("Name *")); form.addView(nameEt)
        form.addView(label("Act")); form.addView(actEt)
        form.addView(label("Frequency")); form.addView(freqEt)
        form.addView(label("Applicable to")); form.addView(appTo)
        form.addView(label("Default due day")); form.addView(dueEt)
        form.addView(label("Description")); form.addView(descEt)
        form.addView(label("Status")); form.addView(statEt)

        AlertDialog.Builder(ctx)
            .setTitle(if (existing == null) "New template" else "Edit template")
            .setView(form)
            .setPositiveButton("Save") { _, _ ->
                val name = nameEt.text.toString().trim()
                // Returning from the listener skips the request. The typed values are not kept for
                // another try.
                if (name.isEmpty()) { toast("Name required"); return@setPositiveButton }
                // Blank optional fields are sent as null. A blank frequency, applicable-to or
                // status falls back to the same defaults the form prefills for a new template. A
                // blank or non-numeric due day becomes null, while "15" becomes 15. No 1-31 range
                // check is made here.
                val payload = ComplianceTemplatePayload(
                    templateCode  = codeEt.text.toString().trim().ifEmpty { null },
                    complianceName = name,
                    applicableAct = actEt.text.toString().trim().ifEmpty { null },
                    frequency     = freqEt.text.toString().trim().ifEmpty { "monthly" },
                    applicableTo  = appTo.text.toString().trim().ifEmpty { "all" },
                    description   = descEt.text.toString().trim().ifEmpty { null },
                    defaultDueDay = dueEt.text.toString().trim().toIntOrNull(),
                    status        = statEt.text.toString().trim().ifEmpty { "active" }
                )
                lifecycleScope.launch {
                    try {
                        // New templates are stored, existing ones updated by id
                        val r = withContext(Dispatchers.IO) {
                            if (existing == null) ApiClient.service.adminComplianceLibraryStore(payload)
                            else ApiClient.service.adminComplianceLibraryUpdate(existing.id, payload)
                        }
                        // The server's message is shown when present. Only a success reloads the
                        // list.
                        if (r.success) { toast(r.message ?: "Saved"); reload() } else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * After confirmation, calls the delete endpoint with the template id. A success shows the
     * message and reloads the list, and an error shows a toast while the list stays as it is.
     */
    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Deactivate template")
            .setMessage("Mark this template inactive? It will hide from the tenant-subscribe page but stays in the database.")
            .setPositiveButton("Deactivate") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { ApiClient.service.adminComplianceLibraryDelete(id) }
                        if (r.success) { toast(r.message ?: "Deactivated"); reload() } else toast(r.message ?: "Failed", true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

}
