/*
 * Displays the signed-in user's team from a single team() API call: a manager line, a summary line
 * and one list row per member. onCreate wires views, the adapter and navigation buttons once.
 * onResume calls reload on every return, so counts refresh after the detail or approval screens.
 * reload runs the request on the IO dispatcher inside lifecycleScope and maps members to MasterRow
 * objects on the main thread. In all cases it clears the spinners in finally.
 */
package com.talsalor.app.activities

import android.content.Intent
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
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Team Hub.
 * Shows team summary, today's attendance status per member, pending approval counts.
 * Tap a member → Team Member Detail.
 */
class TeamHubActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var summary: TextView
    private lateinit var managerLine: TextView
    private lateinit var adapter: MasterRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_hub)
        title = "My Team"

        rv = findViewById(R.id.rv)
        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        summary = findViewById(R.id.tv_summary)
        managerLine = findViewById(R.id.tv_manager)

        // Only the edit callback does anything: it opens TeamMemberActivity with the row id as
        // "employee_id". Delete is turned off and its callback is empty.
        adapter = MasterRowAdapter(mutableListOf(), onEdit = { row ->
            startActivity(
                Intent(this, TeamMemberActivity::class.java)
                    .putExtra("employee_id", row.id)
            )
        }, onDelete = {}, canEdit = true, canDelete = false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipe.setOnRefreshListener { reload() }

        findViewById<Button>(R.id.btn_approvals).setOnClickListener {
            startActivity(Intent(this, TeamApprovalsActivity::class.java))
        }
        findViewById<Button>(R.id.btn_attendance).setOnClickListener {
            startActivity(Intent(this, TeamAttendanceActivity::class.java))
        }
    }

    /**
     * This also runs right after onCreate on first start, so onCreate makes no fetch of its own.
     */
    override fun onResume() { super.onResume(); reload() }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.team() }
                // With no data the coroutine returns early. finally still hides the spinners, but
                // the list and empty view keep their previous contents.
                val d = resp.data ?: return@launch

                d.manager?.let {
                    managerLine.text = listOfNotNull(it.employeeName, it.designationName, it.companyName)
                        .joinToString(" · ")
                }
                d.summary?.let { s ->
                    val pending = (s.pendingLeaves ?: 0) + (s.pendingRegs ?: 0)
                    summary.text = "${s.total ?: 0} members · ${s.presentToday ?: 0} present today" +
                            " · ${s.onLeaveToday ?: 0} on leave · $pending approval(s) pending"
                }

                // The member list is mapped in server order. An empty list yields no rows and
                // shows the empty view below.
                val rows = d.members.map { m ->
                    val pend = listOfNotNull(
                        m.pendingLeaves?.takeIf { it > 0 }?.let { "$it leave" },
                        m.pendingRegs?.takeIf { it > 0 }?.let { "$it reg" },
                    ).joinToString(", ")

                    // For example "half_day" becomes "HALF DAY", and a null status shows "NOT
                    // MARKED".
                    val mStatus = m.todayStatus?.replace('_', ' ')?.uppercase() ?: "NOT MARKED"

                    // The third argument joins up to three lines with newlines. These are
                    // designation/department, check-in time such as "In at 09:42 (late 12m)", and
                    // pending approvals. Missing or blank parts are left out.
                    MasterRow(
                        m.id,
                        listOfNotNull(m.employeeCode, m.employeeName).joinToString(" · "),
                        listOfNotNull(
                            listOfNotNull(m.designationName, m.departmentName)
                                .joinToString(" · ").takeIf { it.isNotBlank() },
                            m.todayIn?.let { tin ->
                                // Keep only the HH:mm part of "yyyy-MM-dd HH:mm:ss"
                                val t = tin.substringAfter(' ').substringBeforeLast(':')
                                "In at $t" + (m.todayLate?.takeIf { it > 0 }?.let { " (late ${it}m)" } ?: "")
                            },
                            pend.takeIf { it.isNotBlank() }?.let { "Pending: $it" },
                        ).joinToString("\n"),
                        mStatus,
                    )
                }
                adapter.replace(rows)
                empty.visibility = if (d.members.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: HttpException) {
                toast(e.apiMessage(), true)
                // A 403 closes the screen after the server message is shown. Other HTTP errors
                // leave it open.
                if (e.code() == 403) finish()
            } catch (e: Exception) {
                // Non-HTTP failures, such as network errors, show the raw exception message.
                toast("Failed: ${e.message}", true)
            } finally {
                // Runs after success, failure and the early return alike, so neither spinner is
                // left running.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }
}
