/*
 * Shows MasterRow items in a RecyclerView using the row_master layout. Empty subtitles and badges
 * are hidden, and taps are passed to callbacks supplied by the host. The two permission flags are
 * fixed when the adapter is built: canEdit decides whether a body tap calls onEdit, and canDelete
 * shows or hides the delete button. replace refills the adapter's own list and redraws every row.
 */
package com.talsalor.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsalor.app.R

/**
 * Reusable adapter for master-list screens. Tapping a row edits it (when
 * allowed), the trailing button deletes it.
 *
 * Visibility rules are passed in by the host so the adapter doesn't need
 * to know about the user's permissions.
 */
class MasterRowAdapter(
    private var rows: MutableList<MasterRow>,
    private val onEdit: (MasterRow) -> Unit,
    private val onDelete: (MasterRow) -> Unit,
    private val canEdit: Boolean,
    private val canDelete: Boolean
) : RecyclerView.Adapter<MasterRowAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val body: LinearLayout = v.findViewById(R.id.row_body)
        val title: TextView = v.findViewById(R.id.tv_title)
        val subtitle: TextView = v.findViewById(R.id.tv_subtitle)
        val badge: TextView = v.findViewById(R.id.tv_badge)
        val delete: ImageButton = v.findViewById(R.id.btn_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.row_master, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = rows[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle ?: ""
        // A blank subtitle such as "  " is hidden even though its text was set just above.
        holder.subtitle.visibility =
            if (!item.subtitle.isNullOrBlank()) View.VISIBLE else View.GONE

        // The badge text is only written when shown. A hidden badge keeps its old text from a
        // recycled row, but it is not visible.
        if (!item.badge.isNullOrBlank()) {
            holder.badge.visibility = View.VISIBLE
            holder.badge.text = item.badge
        } else {
            holder.badge.visibility = View.GONE
        }

        // The listener is reset on every bind, so a recycled holder reports the item it now shows.
        // The canEdit check makes taps do nothing when editing is off.
        holder.body.setOnClickListener { if (canEdit) onEdit(item) }
        holder.delete.visibility = if (canDelete) View.VISIBLE else View.GONE
        // The listener is attached whatever canDelete is. Delete taps are only possible because
        // the button is hidden when canDelete is false.
        holder.delete.setOnClickListener { onDelete(item) }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Same in-place refill and full redraw as in ConcernReplyAdapter, with no per-item change
     * events.
     */
    fun replace(newRows: List<MasterRow>) {
        rows.clear()
        rows.addAll(newRows)
        notifyDataSetChanged()
    }
}
