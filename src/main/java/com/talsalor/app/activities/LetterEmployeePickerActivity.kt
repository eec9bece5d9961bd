package com.talsalor.app.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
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
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * HR letters: pick an employee (searchable), then open their letters.
 */
class LetterEmployeePickerActivity : AppCompatActivity() {

    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var adapter: MasterRowAdapter
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_list)
        title = "HR Letters — pick employee"

        swipe = findViewById(R.id.swipe)
        progress = findViewById(R.id.progress)
        empty = findViewById(R.id.tv_empty)
        findViewById<Button>(R.id.btn_new).visibility = View.GONE
        findViewById<Spinner>(R.id.sp_status).visibility = View.GONE

        adapter = MasterRowAdapter(mutableListOf(), { openLetters(it.id) }, {}, true, false)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@LetterEmployeePickerActivity)
            adapter = this@LetterEmployeePickerActivity.adapter
        }
        swipe.setOnRefreshListener { reload() }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) { query = s?.toString().orEmpty().trim(); reload() }
        })
        reload()
    }

    private fun openLetters(employeeId: Int) {
        startActivity(Intent(this, LettersActivity::class.java).putExtra("employee_id", employeeId))
    }

    private fun reload() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val body = withContext(Dispatchers.IO) {
                    ApiClient.service.listEmployees(q = query.takeIf { it.isNotBlank() })
                }
                val items = body.data?.items?.map { e ->
                    MasterRow(
                        id = e.id,
                        title = "${e.code.orEmpty()} · ${e.name}",
                        subtitle = listOfNotNull(e.designationName, e.departmentName).joinToString(" · "),
                        badge = e.status?.uppercase()
                    )
                } ?: emptyList()
                adapter.replace(items)
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                toast("Failed: ${e.message}", true)
            } finally {
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }
}
