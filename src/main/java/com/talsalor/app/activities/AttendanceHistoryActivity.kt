package com.talsalor.app.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsalor.app.adapters.AttendanceAdapter
import com.talsalor.app.api.ApiClient
import com.talsalor.app.databinding.ActivityAttendanceHistoryBinding
import com.talsalor.app.utils.toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's own attendance for the current month: summary and one row per day. */
class AttendanceHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAttendanceHistoryBinding
    private val adapter = AttendanceAdapter()
    private val period = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAttendanceHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { load() }
        binding.tvPeriod.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(period.time)

        load()
    }

    private fun load() {
        binding.swipe.isRefreshing = true
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.attendanceHistory(period.get(Calendar.MONTH) + 1, period.get(Calendar.YEAR))
                }
                adapter.submit(resp.data?.records ?: emptyList())
                val s = resp.data?.summary
                binding.tvPresent.text = "Present\n${s?.present ?: 0}"
                binding.tvAbsent.text = "Absent\n${s?.absent ?: 0}"
                binding.tvLeave.text = "Leave\n${s?.leaves ?: 0}"
                binding.tvOt.text = "OT hrs\n${s?.overtime ?: 0}"
            } catch (e: Exception) {
                toast(e.message ?: "Error")
            } finally {
                binding.swipe.isRefreshing = false
            }
        }
    }
}
