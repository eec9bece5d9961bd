/*
 * Binds admin attendance rows into row_attendance_admin views: a code and name title, a one-line
 * summary of status, times, capture method and lateness, and the approval status as an uppercase
 * badge. Approve and Sanction taps pass the row to the screen's callbacks. canEdit is fixed at
 * construction, so when it is false both buttons stay hidden for the adapter's whole lifetime.
 * replace changes the constructor's list in place and redraws every row.
 */
package com.talsalor.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsalor.app.R
import com.talsalor.app.api.models.AdminAttendanceRow

/**
 * Admin attendance list — shows employee, status, times, plus Approve / Sanction
 * buttons. Visibility of each button is based on:
 *   - Approve: row.approvalStatus == "pending" AND canEdit
 *   - Sanction: row.lateMinutes > 0 AND canEdit
 */
class AttendanceAdminAdapter(
    private var rows: MutableList<AdminAttendanceRow>,
    private val onApprove: (AdminAttendanceRow) -> Unit,
    private val onSanction: (AdminAttendanceRow) -> Unit,
    private val canEdit: Boolean
) : RecyclerView.Adapter<AttendanceAdminAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.tv_title)
        val subtitle: TextView = v.findViewById(R.id.tv_subtitle)
        val badge: TextView = v.findViewById(R.id.tv_badge)
        val approve: Button = v.findViewById(R.id.btn_approve)
        val sanction: Button = v.findViewById(R.id.btn_sanction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.row_attendance_admin, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val r = rows[position]
        holder.title.text = "${r.employeeCode.orEmpty()} · ${r.employeeName.orEmpty()}".trim()
        // Cuts the date and the seconds from a date-time, so "... 08:05:00" becomes "08:05"; a
        // null time shows "—".
        val inT = r.timeIn?.substringAfter(' ')?.substringBeforeLast(':') ?: "—"
        val outT = r.timeOut?.substringAfter(' ')?.substringBeforeLast(':') ?: "—"
        // Null minutes count as 0; with 12 late minutes the summary ends in " · LATE 12m".
        val late = if ((r.lateMinutes ?: 0) > 0) " · LATE ${r.lateMinutes}m" else ""
        // Only the value 1 marks a late entry as sanctioned; null or any other number adds
        // nothing.
        val sanctioned = if ((r.lateSanctioned ?: 0) == 1) " · sanctioned" else ""
        holder.subtitle.text = "${r.status.orEmpty()} · $inT → $outT · ${r.captureMethod.orEmpty()}$late$sanctioned"
        holder.badge.text = (r.approvalStatus ?: "").uppercase()

        // An exact, case-sensitive match, so "Pending" would not show the Approve button.
        val isPending = r.approvalStatus == "pending"
        holder.approve.visibility = if (isPending && canEdit) View.VISIBLE else View.GONE
        holder.sanction.visibility = if (canEdit && (r.lateMinutes ?: 0) > 0) View.VISIBLE else View.GONE

        // Reset on every bind so a recycled holder reports the row it now shows.
        holder.approve.setOnClickListener { onApprove(r) }
        holder.sanction.setOnClickListener { onSanction(r) }
    }

    override fun getItemCount(): Int = rows.size

    fun replace(newRows: List<AdminAttendanceRow>) {
        rows.clear(); rows.addAll(newRows); notifyDataSetChanged()
    }
}
