/*
 * Loads the notifications from the API on every resume or pull-to-refresh, shows each one as a
 * list row, and lets the user mark one or all of them as read. Each reload replaces three things
 * together: the adapter rows, readMap (id to read flag) and ids, where each index matches a row's
 * id. markRead and readAll call the server first and then reload, so what is shown after a
 * successful call comes from a fresh fetch, not from local edits.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsalor.app.R
import com.talsalor.app.adapters.MasterRow
import com.talsalor.app.adapters.MasterRowAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * List of notifications with unread ones marked by a dot and a "NEW" status,
 * tap to mark read, and a "READ ALL" button in the header (reusing btn_new)
 * to mark everything read at once.
 */
class NotificationsActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    /**
     * Holds true only when isRead equals 1, and a null or any other value counts as unread. Only
     * markRead reads it, to skip a request.
     */
    private var readMap: Map<Long, Boolean> = emptyMap()
    // Row ids are list positions; the notification ids are Long and stay whole here.
    private var ids: List<Long> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setTitle("Notifications")
        findViewById<TextView>(R.id.tv_title).text = "Notifications"

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        empty.text = "No notifications yet."

        // The click callback uses the row's position id to look up ids, so row 2 maps to ids[2].
        // This works because reload replaces ids and the rows in the same step.
        adapter = MasterRowAdapter(
            arrayListOf(),
            { markRead(ids[it.id]) },
            {},
            true,
            false,
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        swipe.setOnRefreshListener { reload() }

        // Reuse the header's "new" button as "READ ALL".
        val btnNew = findViewById<Button>(R.id.btn_new)
        btnNew.text = "READ ALL"
        btnNew.setOnClickListener { readAll() }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first display and again whenever the screen returns, so read
        // states changed elsewhere show up.
        reload()
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.notifications() }
                val notices = res.data?.notifications ?: emptyList()
                // If two notices share an id, associate keeps the flag of the later one.
                readMap = notices.associate { it.id to ((it.isRead ?: 0) == 1) }
                ids = notices.map { it.id }
                val rows = notices.mapIndexed { i, n ->
                    val isUnread = (n.isRead ?: 0) != 1
                    val raw = n.createdAt
                    val time = raw?.let {
                        // Date as DD/MM/YYYY followed by the time without seconds
                        val d = Dates.toDdMmYyyy(it.substringBefore(' '), it)
                        // For a value ending in "14:30:15", substringAfter gives "14:30:15" and
                        // substringBeforeLast trims it to "14:30". With no space the fallback ""
                        // leaves t empty, so the text ends in a trailing space.
                        val t = it.substringAfter(' ', "").substringBeforeLast(':')
                        "$d $t"
                    }
                    MasterRow(
                        id = i,
                        title = (if (isUnread) "● " else "") + (n.title ?: "(no title)"),
                        subtitle = listOfNotNull(
                            n.body?.takeIf { it.isNotBlank() },
                            time
                        ).joinToString("\n"),
                        badge = if (isUnread) "NEW" else null,
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                toast("Failed: ${e.message}", isLong = true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun markRead(id: Long) {
        // An id missing from readMap is not known to be read, so the request is still sent.
        if (readMap[id] == true) return // already read
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { ApiClient.service.notificationRead(id) }
                reload()
            } catch (_: Exception) { /* failures are ignored silently */ }
        }
    }

    private fun readAll() {
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.notificationsReadAll() }
                // The toast shows only when success is true, but reload runs either way as long as
                // the call did not throw.
                if (res.success) toast(res.message ?: "All marked read.")
                reload()
            } catch (e: Exception) {
                toast("Failed: ${e.message}")
            }
        }
    }
}
