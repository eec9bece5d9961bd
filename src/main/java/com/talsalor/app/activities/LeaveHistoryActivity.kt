/*
 * Shows the user's leave applications in a pull-to-refresh list fetched from the API. onCreate
 * wires the back button, list and swipe gesture, then calls load once. Each load runs the request
 * on the IO dispatcher, hands the result to the inner adapter on the main thread and hides the
 * spinner whether it succeeds or fails. The adapter keeps its own copy of the rows and redraws all
 * of them on each submit.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.LeaveApplication
import com.talsalor.app.databinding.ActivityLeaveHistoryBinding
import com.talsalor.app.databinding.RowLeaveBinding
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaveHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLeaveHistoryBinding
    private val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeaveHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { load() }

        load()
    }

    private fun load() {
        // Both the first load and a swipe refresh show the spinner here, and the finally block
        // always clears it.
        binding.swipe.isRefreshing = true
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.leaveHistory() }
                // Missing data or a missing list gives an empty list, which clears the rows.
                val list = resp.data?.applications ?: emptyList()
                adapter.submit(list)
            } catch (e: Exception) {
                // On failure the rows from the previous load stay on screen.
                toast(e.message ?: "Error")
            } finally {
                binding.swipe.isRefreshing = false
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        private val items = mutableListOf<LeaveApplication>()

        fun submit(list: List<LeaveApplication>) {
            // Replaces the whole list and redraws every row.
            items.clear(); items.addAll(list); notifyDataSetChanged()
        }

        inner class VH(val b: RowLeaveBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val b = RowLeaveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VH(b)
        }

        override fun onBindViewHolder(h: VH, p: Int) {
            val l = items[p]
            // Falls back from name to code, and to "Leave" when both are null.
            h.b.tvType.text = l.leaveName ?: l.leaveCode ?: "Leave"
            // The plural "s" is added only when totalDays is above 1, so a half day or a single
            // day reads "day".
            h.b.tvDates.text = "${Dates.toDdMmYyyy(l.fromDate)} → ${Dates.toDdMmYyyy(l.toDate)}  (${l.totalDays} day${if (l.totalDays > 1.0) "s" else ""})"
            h.b.tvReason.text = l.reason ?: ""
            h.b.tvStatus.text = l.status.uppercase()
        }

        override fun getItemCount() = items.size
    }
}
