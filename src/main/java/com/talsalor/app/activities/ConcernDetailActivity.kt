/*
 * Shows one concern thread and lets the user reply to it or act on it, fetching the thread again
 * after every change. onCreate reads the id from the intent, binds the views and wires the
 * buttons, and onResume calls load. load fetches the concern, its replies and the permission flags
 * on the IO dispatcher, then render fills the views and shows only the controls those flags allow.
 * sendReply and act post to the service and, on success, call load so the screen follows the
 * server's state; escalate and withdraw ask for confirmation first.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.adapters.ConcernReplyAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.Concern
import com.talsalor.app.api.models.ConcernActionReq
import com.talsalor.app.api.models.ConcernCan
import com.talsalor.app.api.models.ConcernReply
import com.talsalor.app.api.models.ConcernReplyReq
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConcernDetailActivity : AppCompatActivity() {

    /**
     * Stays 0 until onCreate reads the intent; any non-positive id makes the activity finish
     * before the views are bound.
     */
    private var concernId = 0
    private var current: Concern? = null
    private lateinit var tvSubject: TextView
    private lateinit var tvMeta: TextView
    private lateinit var tvBody: TextView
    private lateinit var tvStatusBadge: TextView
    private lateinit var tvPriorityBadge: TextView
    private lateinit var rv: RecyclerView
    private lateinit var etReply: EditText
    private lateinit var btnSend: Button
    private lateinit var cbInternal: CheckBox
    private lateinit var adapter: ConcernReplyAdapter
    /**
     * Starts as a default ConcernCan and is replaced on each successful load; render reads it to
     * decide which controls are visible.
     */
    private var canFlags = ConcernCan()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_concern_detail)
        title = "Concern"
        // A missing extra yields 0, which the check below rejects.
        concernId = intent.getIntExtra("id", 0)
        if (concernId <= 0) { toast("Bad concern id"); finish(); return }

        tvSubject      = findViewById(R.id.tv_subject)
        tvMeta         = findViewById(R.id.tv_meta)
        tvBody         = findViewById(R.id.tv_body)
        tvStatusBadge  = findViewById(R.id.tv_status_badge)
        tvPriorityBadge= findViewById(R.id.tv_priority_badge)
        rv             = findViewById(R.id.rv_replies)
        etReply        = findViewById(R.id.et_reply)
        btnSend        = findViewById(R.id.btn_send)
        cbInternal     = findViewById(R.id.cb_internal)
        adapter        = ConcernReplyAdapter()

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        btnSend.setOnClickListener { sendReply() }
        findViewById<Button>(R.id.btn_assign).setOnClickListener { act("assign") }
        findViewById<Button>(R.id.btn_resolve).setOnClickListener { act("resolve") }
        findViewById<Button>(R.id.btn_escalate).setOnClickListener {
            confirm("Escalate to the next tier?", "Escalate") { act("escalate") }
        }
        findViewById<Button>(R.id.btn_withdraw).setOnClickListener {
            confirm("Withdraw this concern? The thread will be closed.", "Withdraw") { act("withdraw") }
        }
        findViewById<Button>(R.id.btn_reopen).setOnClickListener { act("reopen") }
    }

    /**
     * Loading here, not in onCreate, refreshes the thread each time the screen returns to the
     * foreground, including the first time.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.concern(concernId) }
                // A null payload is treated as not found: the activity closes, and return@launch
                // skips the assignments and the render below.
                val data = r.data ?: run { toast("Not found"); finish(); return@launch }
                current = data.concern
                // canFlags is set before render runs because render reads it, not the response,
                // for every visibility decision.
                canFlags = data.can
                render(data.concern, data.replies)
            } catch (e: Exception) { toast("Failed: ${e.message}", true) }
        }
    }

    private fun render(c: Concern, replies: List<ConcernReply>) {
        tvSubject.text = "#${c.id} · ${c.subject ?: "(no subject)"}"
        // listOfNotNull drops absent parts so no empty separators appear; with category "Fees",
        // targetRole "class_teacher", no raiser name and createdAt T, the line reads "Fees · →
        // class teacher · T".
        tvMeta.text    = listOfNotNull(
            c.category,
            c.targetRole?.replace('_',' ')?.let { "→ $it" },
            c.raisedByName?.let { "by $it" },
            c.createdAt
        ).joinToString(" · ")
        tvBody.text    = c.body.orEmpty()

        // A status of "in_progress" shows as "IN PROGRESS"; a null status shows as empty text.
        tvStatusBadge.text   = c.status.orEmpty().uppercase().replace('_',' ')
        tvPriorityBadge.text = c.priority.orEmpty().uppercase()

        adapter.replace(replies)
        // Scrolls to the newest reply; with an empty list replies.size - 1 is -1, so coerceAtLeast
        // keeps the position at 0.
        rv.scrollToPosition((replies.size - 1).coerceAtLeast(0))

        // The whole reply composer is hidden when the user may not reply, and the internal
        // checkbox is hidden when they may not see internal replies.
        findViewById<View>(R.id.composer).visibility =
            if (canFlags.reply) View.VISIBLE else View.GONE
        cbInternal.visibility =
            if (canFlags.seeInternal) View.VISIBLE else View.GONE

        findViewById<View>(R.id.btn_assign).visibility =
            if (canFlags.assign) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_resolve).visibility =
            if (canFlags.resolve) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_escalate).visibility =
            if (canFlags.escalate) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_withdraw).visibility =
            if (canFlags.withdraw) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_reopen).visibility =
            if (canFlags.reopen) View.VISIBLE else View.GONE
    }

    private fun sendReply() {
        val text = etReply.text.toString().trim()
        if (text.isBlank()) { toast("Reply cannot be empty"); return }
        // The internal marker is sent as 1 when the box is checked and as null otherwise.
        val req = ConcernReplyReq(text, if (cbInternal.isChecked) 1 else null)
        // Disabling the button while the request runs keeps a second tap from posting the same
        // reply; finally enables it again after success, failure or an exception.
        btnSend.isEnabled = false
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { ApiClient.service.replyToConcern(concernId, req) }
                // Clears the input and checkbox only on success, then reloads so the new reply
                // appears from the server.
                if (r.success) { etReply.setText(""); cbInternal.isChecked = false; load() }
                else toast(r.message ?: "Failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
            finally { btnSend.isEnabled = true }
        }
    }

    /**
     * Sends the action name as given; on success it shows the server message or "Done", then
     * reloads so the new permission flags decide which buttons remain.
     */
    private fun act(action: String) {
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) {
                    ApiClient.service.actOnConcern(concernId, ConcernActionReq(action))
                }
                if (r.success) { toast(r.message ?: "Done"); load() }
                else toast(r.message ?: "Failed", true)
            } catch (e: Exception) { toast("Network error: ${e.message}", true) }
        }
    }

    /**
     * block runs only when the positive button is pressed; Cancel has no listener and just
     * dismisses the dialog.
     */
    private fun confirm(message: String, positive: String, block: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> block() }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
