/*
 * Shows attendance records as rows with date, clock-in and clock-out times, status and hours, and
 * colours the status text by its value. submit replaces the whole list and redraws every row.
 */
package com.talsalor.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsalor.app.R
import com.talsalor.app.api.models.AttendanceRecord
import com.talsalor.app.databinding.RowAttendanceBinding
import com.talsalor.app.utils.Dates

/** Attendance history list. */
class AttendanceAdapter : RecyclerView.Adapter<AttendanceAdapter.VH>() {

    private val items = mutableListOf<AttendanceRecord>()

    fun submit(list: List<AttendanceRecord>) {
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = RowAttendanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b)
    }

    override fun onBindViewHolder(h: VH, p: Int) {
        val r = items[p]
        h.b.tvDate.text = Dates.toDdMmYyyy(r.date)

        h.b.tvTimes.text = "${fmt(r.timeIn)} → ${fmt(r.timeOut)}"
        // A null status shows "-"; underscores become spaces, so "half_day" reads "HALF DAY".
        h.b.tvStatus.text = (r.status ?: "-").uppercase().replace('_', ' ')
        // Missing working or overtime hours are printed as 0.
        h.b.tvHours.text = "Hrs: ${r.workingHours ?: 0} · OT: ${r.overtimeHours ?: 0}"

        // Matched in lowercase, so "Present" also gets the success colour; null or unknown
        // statuses fall to text_secondary.
        val color = when (r.status?.lowercase()) {
            "present"    -> R.color.success
            "absent"     -> R.color.danger
            "half_day"   -> R.color.warning
            "leave"      -> R.color.warning
            "weekly_off" -> R.color.text_secondary
            "holiday"    -> R.color.text_secondary
            else         -> R.color.text_secondary
        }
        h.b.tvStatus.setTextColor(h.itemView.resources.getColor(color, h.itemView.context.theme))
    }

    // "yyyy-MM-dd HH:mm:ss" -> "HH:mm"
    private fun fmt(s: String?): String {
        // Null or blank times show "--".
        if (s.isNullOrBlank()) return "--"
        // Keeps the text between the first space and the last colon, so "... 09:30:00" gives
        // "09:30"; with no space, the whole string is used before the seconds are cut.
        return s.substringAfter(' ').substringBeforeLast(':')
    }

    override fun getItemCount() = items.size

    class VH(val b: RowAttendanceBinding) : RecyclerView.ViewHolder(b.root)
}
