package com.talsalor.app.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.MyAppraisalsData
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's own appraisals and the team appraisals waiting for their review.
 * Tapping a row opens the appraisal form, which picks self/review/view mode itself.
 */
class MyAppraisalsActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "My Appraisals"

        val scroll = NestedScrollView(this)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(28, 28, 28, 28)
        }
        scroll.addView(container)
        setContentView(scroll)
    }

    /** Reloads after the appraisal form finishes on a submit. */
    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.myAppraisals() }
                render(resp.data)
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
            }
        }
    }

    private fun render(data: MyAppraisalsData?) {
        container.removeAllViews()
        val mine = data?.mine.orEmpty()
        val team = data?.teamReviews.orEmpty()
        if (mine.isEmpty() && team.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "No appraisals yet."
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                setPadding(0, 16, 0, 0)
            })
            return
        }
        if (mine.isNotEmpty()) section("My Appraisals")
        mine.forEach { a ->
            card(a.id, "${a.cycleName ?: "Cycle"}  ·  ${(a.status ?: "pending").replace('_', ' ').uppercase()}",
                "${dmy(a.periodFrom)} → ${dmy(a.periodTo)}  ·  Self due ${dmy(a.selfAppraisalDue)}\n" +
                    "Self ${a.selfRating ?: "-"} · Manager ${a.managerRating ?: "-"} · Final ${a.finalRating ?: "-"}" +
                    (a.managerName?.let { "\nManager: $it" } ?: ""))
        }
        if (team.isNotEmpty()) section("Team Reviews")
        team.forEach { t ->
            card(t.id, "${t.employeeCode ?: ""} · ${t.employeeName ?: "Employee"}  ·  ${(t.status ?: "pending").replace('_', ' ').uppercase()}",
                "${t.designationName ?: "-"}  ·  ${t.cycleName ?: "Cycle"}\n" +
                    "Self rating ${t.selfRating ?: "-"}  ·  Review due ${dmy(t.managerReviewDue)}")
        }
    }

    private fun dmy(raw: String?): String = raw?.let { Dates.toDdMmYyyy(it, it) } ?: "-"

    private fun section(t: String) {
        container.addView(TextView(this).apply {
            text = t
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.primary, theme))
            setPadding(0, 20, 0, 6)
        })
    }

    private fun card(id: Int, head: String, sub: String) {
        container.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 18)
            setBackgroundResource(R.drawable.bg_card)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 10 }
            setOnClickListener {
                startActivity(
                    Intent(this@MyAppraisalsActivity, AppraisalFormActivity::class.java)
                        .putExtra("appraisal_id", id)
                )
            }
            addView(TextView(this@MyAppraisalsActivity).apply {
                text = head
                textSize = 13f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.text_primary, theme))
            })
            addView(TextView(this@MyAppraisalsActivity).apply {
                text = sub
                textSize = 11f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
            })
        })
    }
}
