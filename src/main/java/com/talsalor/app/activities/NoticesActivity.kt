/*
 * Shows notices from the remote API in a list and lets the user create, edit, re-status and delete
 * them. reload fetches on the IO dispatcher through ApiClient and keeps the full NoticeRow objects
 * in cache. It hands the adapter only MasterRow summaries and fills the counts line. The row
 * dialog, form and delete confirmation each call the API in lifecycleScope, then call reload after
 * a successful envelope, so the list always comes from the server rather than local edits.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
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
import com.talsalor.app.api.models.NoticeRow
import com.talsalor.app.api.models.NoticePayload
import com.talsalor.app.api.models.StatusPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Notice register: list with status counts, create/edit form, status changes
 * (open/responded/closed) and delete.
 */
class NoticesActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var counts: TextView
    private lateinit var adapter: MasterRowAdapter

    /**
     * These property initializers run once, when the activity instance is created, so the add,
     * edit and delete flags stay fixed for this instance's lifetime.
     */
    private val canAdd = RoleGuard.can("notices", "add")
    private val canEdit = RoleGuard.can("notices", "edit")
    private val canDelete = RoleGuard.can("notices", "delete")
    /**
     * The adapter holds only MasterRow summaries, so the edit callback looks up the matching
     * NoticeRow here by id; if no cached row has that id, firstOrNull yields null and nothing
     * opens.
     */
    private var cache: List<NoticeRow> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        title = "Notices"
        findViewById<TextView>(R.id.tv_title).text = "Notices"
        // The shared list layout's filter strip is shown but its spinner is hidden, so no filter
        // is applied to this list.
        findViewById<android.widget.LinearLayout>(R.id.filter_strip).visibility = View.VISIBLE
        findViewById<android.widget.Spinner>(R.id.sp_filter).visibility = View.GONE

        rv = findViewById(R.id.rv); swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.tv_empty)
        counts = findViewById(R.id.tv_counts)
        empty.text = "No notices on file"

        // A tap on edit opens the action dialog (edit or status change), not the form directly.
        adapter = MasterRowAdapter(
            rows = ArrayList(),
            onEdit = { row -> cache.firstOrNull { it.id == row.id }?.let { showRowDialog(it) } },
            onDelete = { row -> confirmDelete(row.id) },
            canEdit = canEdit,
            canDelete = canDelete,
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }
        findViewById<android.widget.Button>(R.id.btn_new).apply {
            // Without add permission the New button is removed from the layout entirely.
            visibility = if (canAdd) View.VISIBLE else View.GONE
            setOnClickListener { showForm(null) }
        }
        reload()
    }

    /**
     * Reloads every time the activity comes to the foreground, for example after returning from
     * another screen.
     */
    override fun onResume() { super.onResume(); reload() }

    /**
     * Shows the spinner and hides the empty label before the request; the finally block clears
     * both progress indicators whether the call succeeds or throws.
     */
    fun reload() {
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val env = withContext(Dispatchers.IO) { ApiClient.service.listNotices() }
                val data = env.data
                // A null data or null items list becomes an empty list, so the empty label shows;
                // on an exception, cache and the adapter keep their previous contents.
                cache = data?.items ?: emptyList()
                // Title falls back to "—" and badge is the status in upper case, or null when
                // there is no status. Null subtitle parts are dropped by listOfNotNull, so a
                // notice with a date and inspector but no due date gives "<formatted date> ·
                // <inspector>".
                adapter.replace(cache.map { n ->
                    MasterRow(
                        id = n.id,
                        title = n.noticeSubject ?: "—",
                        subtitle = listOfNotNull(
                            n.noticeDate?.let(Dates::toDdMmYyyy),
                            n.dueDate?.let { "Due ${Dates.toDdMmYyyy(it)}" },
                            n.inspectorName,
                        ).joinToString(" · "),
                        badge = n.status?.uppercase(),
                    )
                })
                empty.visibility = if (cache.isEmpty()) View.VISIBLE else View.GONE
                val c = data?.counts
                // Each missing count, or a missing counts object, is shown as 0.
                counts.text = "Open:${c?.openCount ?: 0} · Resp:${c?.responded ?: 0} · Closed:${c?.closed ?: 0} · Overdue:${c?.overdue ?: 0}"
            } catch (e: Exception) {
                toast("Failed: ${e.message}", isLong = true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun showRowDialog(n: NoticeRow) {
        // Array positions must stay in step with the when branches below: index 0 opens the form
        // and 1 to 3 send the matching status string.
        val items = arrayOf("Edit", "Mark Open", "Mark Responded", "Mark Closed")
        AlertDialog.Builder(this)
            .setTitle(n.noticeSubject ?: "Notice")
            .setItems(items) { _, w ->
                when (w) {
                    0 -> showForm(n)
                    1 -> setStatus(n.id, "open")
                    2 -> setStatus(n.id, "responded")
                    3 -> setStatus(n.id, "closed")
                }
            }
            .show()
    }

    /**
     * On an unsuccessful envelope the server message (or "Failed") is shown and the list is not
     * reloaded.
     */
    private fun setStatus(id: Int, status: String) {
        lifecycleScope.launch {
            try {
                val env = withContext(Dispatchers.IO) { ApiClient.service.setNoticeStatus(id, StatusPayload(status)) }
                if (env.success) { toast(env.message ?: "Updated"); reload() }
                else toast(env.message ?: "Failed", isLong = true)
            } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
        }
    }

    private fun showForm(existing: NoticeRow?) {
        // One form for create and edit; status is entered as free text.
        val ctx = this
        val container = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        // When existing is null every field starts empty except status, which is prefilled with
        // "open"; the two date fields get their pickers and initial values from
        // Dates.attachPicker.
        val subj  = EditText(ctx).apply { hint = "Subject *"; setText(existing?.noticeSubject ?: "") }
        val date  = EditText(ctx).apply { hint = "Notice date *"; Dates.attachPicker(this, ctx, existing?.noticeDate) }
        val due   = EditText(ctx).apply { hint = "Due date"; Dates.attachPicker(this, ctx, existing?.dueDate) }
        val body  = EditText(ctx).apply { hint = "Body"; setText(existing?.noticeBody ?: ""); minLines = 3 }
        val status = EditText(ctx).apply { hint = "open / responded / closed"; setText(existing?.status ?: "open") }

        // Adds a caption to the container; because captions and fields are appended in call order,
        // each caption sits directly above its field.
        fun label(txt: String) {
            container.addView(TextView(ctx).apply {
                text = txt
                textSize = 12f
                setTextColor(resources.getColor(R.color.text_secondary, this@NoticesActivity.theme))
            })
        }

        label("Subject *"); container.addView(subj)
        label("Notice date *"); container.addView(date)
        label("Due date"); container.addView(due)
        label("Body"); container.addView(body)
        label("Status"); container.addView(status)

        AlertDialog.Builder(ctx)
            .setTitle(if (existing == null) "New notice" else "Edit notice")
            .setView(container)
            .setPositiveButton("Save") { _, _ ->
                val subject = subj.text.toString().trim()
                // If the subject is blank or the notice date has no value, a toast is shown and no
                // request is sent.
                val noticeDate = Dates.wireValueOf(date)
                if (subject.isEmpty() || noticeDate.isNullOrEmpty()) { toast("Subject and date required"); return@setPositiveButton }
                // inspectionId is carried over from the existing notice and is null for a new one.
                // An empty body is sent as null, and an empty status falls back to "open"; any
                // other status text is sent as typed after trimming.
                val p = NoticePayload(
                    inspectionId = existing?.inspectionId,
                    noticeDate = noticeDate,                // validated non-null above
                    noticeSubject = subject,
                    noticeBody = body.text.toString().trim().ifEmpty { null },
                    dueDate = Dates.wireValueOf(due),
                    status = status.text.toString().trim().ifEmpty { "open" },
                )
                lifecycleScope.launch {
                    try {
                        val env = withContext(Dispatchers.IO) {
                            // existing decides the call: null creates a notice, otherwise the
                            // notice with existing.id is updated with the same payload.
                            if (existing == null) ApiClient.service.createNotice(p)
                            else ApiClient.service.updateNotice(existing.id, p)
                        }
                        if (env.success) { toast(env.message ?: "Saved"); reload() }
                        else toast(env.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The delete request is sent only from the positive button; a successful envelope reloads the
     * list, while a failed one leaves it unchanged.
     */
    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Delete notice")
            .setMessage("Permanently remove this notice record?")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val env = withContext(Dispatchers.IO) { ApiClient.service.deleteNotice(id) }
                        if (env.success) { toast(env.message ?: "Deleted"); reload() }
                        else toast(env.message ?: "Failed", isLong = true)
                    } catch (e: Exception) { toast("Network error: ${e.message}", isLong = true) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
