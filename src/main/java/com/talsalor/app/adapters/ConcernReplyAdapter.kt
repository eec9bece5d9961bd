/*
 * Shows a thread of ConcernReply items in a RecyclerView, one row_concern_reply card per reply.
 * The adapter keeps its own mutable list, which replace refills in place before a full refresh.
 * onBindViewHolder reads that list by position to build a meta line, set the body and choose a
 * background tint.
 */
package com.talsalor.app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsalor.app.R
import com.talsalor.app.api.models.ConcernReply

/**
 * Concern reply thread.
 *
 * Each reply is shown as a card:
 *   • Meta line with user name + role + created_at
 *   • Body text
 *   • Internal replies (is_internal == 1) are tinted yellow.
 */
class ConcernReplyAdapter(
    private var rows: MutableList<ConcernReply> = arrayListOf()
) : RecyclerView.Adapter<ConcernReplyAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val card: LinearLayout = v.findViewById(R.id.reply_card)
        val meta: TextView = v.findViewById(R.id.tv_reply_meta)
        val body: TextView = v.findViewById(R.id.tv_reply_body)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_concern_reply, parent, false))

    override fun onBindViewHolder(h: VH, position: Int) {
        val r = rows[position]
        val parts = mutableListOf<String>()
        // When userName is null, the user id is shown instead, so userId 7 gives "User #7".
        parts += r.userName ?: "User #${r.userId}"
        r.userRole?.let { parts += it }
        r.createdAt?.let { parts += it }
        // A null isInternal counts as 0, so only exactly 1 marks a reply internal. The same test
        // picks the tint below.
        if ((r.isInternal ?: 0) == 1) parts += "[internal]"
        // Null role or date are simply skipped, so a reply with a name and date but no role shows
        // "name · date".
        h.meta.text = parts.joinToString(" · ")
        h.body.text = r.body ?: ""
        h.card.setBackgroundColor(
            if ((r.isInternal ?: 0) == 1) Color.parseColor("#fff8e1") else Color.WHITE
        )
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Refills the existing list instead of swapping the reference, then redraws every row, since
     * no per-item change events are sent.
     */
    fun replace(newRows: List<ConcernReply>) {
        rows.clear()
        rows.addAll(newRows)
        notifyDataSetChanged()
    }
}
