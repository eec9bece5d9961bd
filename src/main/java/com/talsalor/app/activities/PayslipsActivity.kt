/*
 * Shows the user's payslips as a list fetched from ApiClient.service.payslips(), and
 * pull-to-refresh runs the same load. load makes the request on the IO dispatcher inside
 * lifecycleScope and hands the result to the inner Adapter. It clears the refresh spinner whether
 * the request succeeds or fails. Tapping a row opens PayslipViewActivity with that payslip's id in
 * the "id" extra.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.Payslip
import com.talsalor.app.databinding.ActivityPayslipsBinding
import com.talsalor.app.databinding.RowPayslipBinding
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayslipsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPayslipsBinding
    /**
     * Created with the activity and attached to the recycler in onCreate; each load replaces its
     * whole list through submit.
     */
    private val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPayslipsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { load() }

        load()
    }

    private fun load() {
        // Set before launching so the spinner also shows on the first load, not only after a
        // swipe.
        binding.swipe.isRefreshing = true
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { ApiClient.service.payslips() }
                // A null data or payslips field becomes an empty list, which clears any rows shown
                // before.
                adapter.submit(res.data?.payslips ?: emptyList())
            } catch (e: Exception) {
                // On failure the current rows stay, and the exception message is shown, or "Error"
                // if it has none.
                toast(e.message ?: "Error")
            } finally {
                // Runs after both success and failure, so the spinner does not stay on.
                binding.swipe.isRefreshing = false
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        private val items = mutableListOf<Payslip>()
        /**
         * Replaces the contents outright and redraws every row, without diffing.
         */
        fun submit(list: List<Payslip>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val b = RowPayslipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VH(b)
        }

        override fun onBindViewHolder(h: VH, p: Int) {
            val ps = items[p]
            h.b.tvPeriod.text = "${monthName(ps.month)} ${ps.year}"
            // format uses the default locale, so the decimal separator follows the device
            // settings.
            h.b.tvGross.text = "Gross: ₹ %.2f".format(ps.gross)
            h.b.tvDeduction.text = "Deductions: ₹ %.2f".format(ps.totalDeduction)
            h.b.tvNet.text = "Net: ₹ %.2f".format(ps.netSalary)
            h.b.root.setOnClickListener {
                // The listener captures this row's payslip, so the id sent matches the row that
                // was bound.
                startActivity(Intent(this@PayslipsActivity, PayslipViewActivity::class.java).putExtra("id", ps.id))
            }
        }

        override fun getItemCount() = items.size

        // month is 1-based
        private fun monthName(m: Int) = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")[m-1]
        inner class VH(val b: RowPayslipBinding) : RecyclerView.ViewHolder(b.root)
    }
}
