/*
 * Binds ApprovalRow items into row_approval views for a RecyclerView, hiding blank text lines and
 * any action button whose flag is off. The list handed to the constructor is kept and changed in
 * place by replace, which swaps all contents and redraws every row. Taps pass the bound row to
 * onApprove, onReject or onDelete; onDelete does nothing unless a callback is supplied.
 */
package com.talsalor.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsalor.app.R

/**
 * Shared adapter for approval lists.
 * Each item shows a title + subtitle + optional reason line + a badge,
 * and a row of Approve / Reject / Delete buttons visible only when the
 * relevant flag is on.
 */
class ApprovalAdapter(
    private var rows: MutableList<ApprovalRow>,
    private val onApprove: (ApprovalRow) -> Unit,
    private val onReject: (ApprovalRow) -> Unit,
    private val onDelete: (ApprovalRow) -> Unit = {}
) : RecyclerView.Adapter<ApprovalAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.tv_title)
        val subtitle: TextView = v.findViewById(R.id.tv_subtitle)
        val reason: TextView = v.findViewById(R.id.tv_reason)
        val badge: TextView = v.findViewById(R.id.tv_badge)
        val actionRow: LinearLayout = v.findViewById(R.id.action_row)
        val approve: Button = v.findViewById(R.id.btn_approve)
        val reject: Button = v.findViewById(R.id.btn_reject)
        val delete: Button = v.findViewById(R.id.btn_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.row_approval, parent, false))

    // Text and visibility are set for every field on each bind, because a recycled holder keeps
    // whatever the previous row left behind.
    override fun onBindViewHolder(holder: VH, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.subtitle.text = row.subtitle.orEmpty()
        // Blank counts as absent, so a subtitle of only spaces is hidden just like null.
        holder.subtitle.visibility = if (row.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.reason.text = row.reason.orEmpty()
        holder.reason.visibility = if (row.reason.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.badge.text = row.badge.orEmpty()
        holder.badge.visibility = if (row.badge.isNullOrBlank()) View.GONE else View.VISIBLE

        holder.approve.visibility = if (row.canApprove) View.VISIBLE else View.GONE
        holder.reject.visibility = if (row.canReject) View.VISIBLE else View.GONE
        holder.delete.visibility = if (row.canDelete) View.VISIBLE else View.GONE
        // The whole action row collapses only when all three flags are false, so a row with no
        // actions takes no button space.
        holder.actionRow.visibility =
            if (row.canApprove || row.canReject || row.canDelete) View.VISIBLE else View.GONE

        // Listeners are replaced on each bind so a recycled holder calls back with the row it now
        // shows.
        holder.approve.setOnClickListener { onApprove(row) }
        holder.reject.setOnClickListener { onReject(row) }
        holder.delete.setOnClickListener { onDelete(row) }
    }

    override fun getItemCount(): Int = rows.size

    // Clears and refills the same list object the caller passed in, so that list changes too;
    // every row is rebound because no per-item change is reported.
    fun replace(newRows: List<ApprovalRow>) {
        rows.clear()
        rows.addAll(newRows)
        notifyDataSetChanged()
    }
}
