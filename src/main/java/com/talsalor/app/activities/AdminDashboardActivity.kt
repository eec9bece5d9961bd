/*
 * Fetches the admin dashboard payload off the main thread when the screen is created, then builds
 * the whole screen in code inside one vertical container: a title, key-value statistic rows and
 * card rows for recent companies, expiring subscriptions and recent activity. The layout helpers
 * each append to that container, so the order in which render calls them is the order on screen. A
 * failed request shows a toast, and a response without data leaves the container untouched.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.AdminDashboardData
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Platform snapshot — KPIs, recent companies, subscriptions expiring soon and recent activity.
 */
class AdminDashboardActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before load runs, because render and every layout helper append to it.
     */
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_dashboard)
        title = "Platform Dashboard"
        container = findViewById(R.id.container)
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher and the result comes back on the main
                // thread. The coroutine is tied to the activity lifecycle and is cancelled when
                // the activity is destroyed.
                val resp = withContext(Dispatchers.IO) { ApiClient.service.adminDashboard() }
                resp.data?.let { render(it) }
            } catch (e: Exception) {
                // A null exception message shows up in the text as "Failed: null".
                toast("Failed: ${e.message}", true)
            }
        }
    }

    private fun render(d: AdminDashboardData) {
        // Clearing the container first means a later render replaces the previous content instead
        // of adding to it.
        container.removeAllViews()
        header("Platform Snapshot")
        // A null stats object skips the whole statistics block. A single missing count is shown as
        // 0.
        d.stats?.let { s ->
            kv("Active companies", (s.activeCompanies ?: 0).toString())
            kv("Trial companies", (s.trialCompanies ?: 0).toString())
            kv("Suspended", (s.suspendedCompanies ?: 0).toString())
            kv("Total employees", (s.totalEmployees ?: 0).toString())
            kv("Total users", (s.totalUsers ?: 0).toString())
            kv("Active subscriptions", (s.activeSubs ?: 0).toString())
            // The value goes through fmt, so 12000.0 shows as "₹12000" and 12000.5 as "₹12000.50".
            kv("MRR estimate", "₹${fmt(s.mrrEstimate ?: 0.0)}")
        }
        section("Recent Companies (${d.recentCompanies.size})")
        // listOfNotNull drops missing fields from the subtitle. For example, plan "Pro" with no
        // end date and createdAt "x" gives "Pro · x". A missing name or status becomes empty text
        // rather than "null".
        d.recentCompanies.forEach { c ->
            row(
                "${c.name.orEmpty()} · ${c.subscriptionStatus?.uppercase().orEmpty()}",
                listOfNotNull(c.planName, c.endsAt?.let { "→ $it" }, c.createdAt).joinToString(" · ")
            )
        }
        section("Subscriptions Expiring in 30 Days (${d.expiring.size})")
        // A missing company name is shown as an em dash.
        d.expiring.forEach { s ->
            row(s.companyName ?: "—", "${s.planName.orEmpty()} · expires ${s.endsAt.orEmpty()}")
        }
        section("Recent Activity (${d.recentLogs.size})")
        d.recentLogs.forEach { l ->
            row("${l.action.orEmpty()} · ${l.module.orEmpty()}", listOfNotNull(l.userName, l.description, l.createdAt).joinToString(" · "))
        }
    }

    private fun header(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            textSize = 18f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
    }

    private fun section(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            textSize = 12f
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 18, 0, 6)
        })
    }

    private fun kv(label: String, value: String) {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 4, 0, 4)
        }
        row.addView(TextView(this).apply {
            text = label; textSize = 13f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            // A zero width with weight 1 makes the label fill the remaining width, which pushes
            // the value to the right edge.
            layoutParams = LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        })
        row.addView(TextView(this).apply {
            text = value; textSize = 13f
            setTextColor(resources.getColor(R.color.text_primary, theme))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        })
        container.addView(row)
    }

    private fun row(title: String, subtitle: String) {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(12, 8, 12, 8)
            setBackgroundResource(R.drawable.bg_card)
            // The 6-pixel top margin keeps consecutive cards apart. All padding and margin values
            // here are raw pixels.
            layoutParams = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 6 }
        }
        card.addView(TextView(this).apply {
            this.text = title
            textSize = 13f
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })
        card.addView(TextView(this).apply {
            this.text = subtitle
            textSize = 11f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
        })
        container.addView(card)
    }

    /**
     * Whole values lose their decimals: 1500.0 gives "1500", while 1500.256 gives "1500.26". The
     * two-decimal format uses the device's default locale, so the decimal separator can vary.
     */
    private fun fmt(d: Double): String = if (d == d.toLong().toDouble()) d.toLong().toString() else "%.2f".format(d)
}
