/*
 * Builds a scrollable form in code for creating or editing a recruitment opening. It fills the
 * department, designation and branch spinners from three concurrent API calls, and in edit mode
 * then loads the stored opening into the fields. Parallel id lists keep each spinner position
 * aligned with the id sent to the server, with position 0 meaning no value. Prefill runs only
 * after the master lists arrive, because it turns ids into positions. Save checks the title, reads
 * every field into one payload, and sends it to update or store depending on the opening id.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.OpeningSavePayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Create / edit a recruitment opening. Department, designation and branch spinners
 * start with a "none" entry that maps to a null id.
 */
class RecruitOpeningFormActivity : AppCompatActivity() {

    /**
     * Defaults to 0 when the extra is absent. Any value above 0 switches the screen to edit mode,
     * which changes the title, the button text, triggers prefill and makes save call update.
     */
    private val openingId by lazy { intent.getIntExtra("opening_id", 0) }

    private lateinit var spDept: Spinner
    private lateinit var spDesig: Spinner
    private lateinit var spBranch: Spinner
    private lateinit var spType: Spinner
    private lateinit var spStatus: Spinner

    private lateinit var etTitle: EditText
    private lateinit var etVacancies: EditText
    private lateinit var etMinExp: EditText
    private lateinit var etSalMin: EditText
    private lateinit var etSalMax: EditText
    private lateinit var etDesc: EditText
    private lateinit var etPostedOn: EditText
    private lateinit var etClosesOn: EditText

    /**
     * These are the values sent to the server. The spinners show them with underscores turned into
     * spaces and uppercased, so "fixed_term" appears as "FIXED TERM". Spinner positions equal list
     * indexes, which is how prefill and save map between the two.
     */
    private val types = listOf("permanent", "contractual", "fixed_term", "apprentice", "casual")
    private val statuses = listOf("draft", "open", "on_hold", "closed")

    /**
     * Index i holds the id for spinner position i, with null at position 0 for the "none" entry.
     * Before the masters load, each list holds only that null.
     */
    private var deptIds: List<Int?> = listOf(null)
    private var desigIds: List<Int?> = listOf(null)
    private var branchIds: List<Int?> = listOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = if (openingId > 0) "Edit Opening" else "New Opening"

        val scroll = NestedScrollView(this)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(28, 28, 28, 28) }
        scroll.addView(form)
        setContentView(scroll)

        // Adds a small secondary-coloured caption to the form and returns it, so each caption sits
        // directly above the control added next.
        fun addLabel(text: String) = TextView(this).apply {
            this.text = text; textSize = 12f
            setTextColor(resources.getColor(com.talsalor.app.R.color.text_secondary, theme))
            setPadding(0, 10, 0, 4)
        }.also(form::addView)

        addLabel("Title *")
        etTitle = EditText(this).also { form.addView(it) }

        addLabel("Department")
        spDept = Spinner(this).also { form.addView(it) }
        addLabel("Designation")
        spDesig = Spinner(this).also { form.addView(it) }
        addLabel("Branch")
        spBranch = Spinner(this).also { form.addView(it) }

        addLabel("Employment type")
        spType = Spinner(this).apply {
            adapter = ArrayAdapter(this@RecruitOpeningFormActivity,
                android.R.layout.simple_spinner_dropdown_item,
                types.map { it.replace('_', ' ').uppercase() })
        }.also { form.addView(it) }

        addLabel("Status")
        spStatus = Spinner(this).apply {
            adapter = ArrayAdapter(this@RecruitOpeningFormActivity,
                android.R.layout.simple_spinner_dropdown_item,
                statuses.map { it.replace('_', ' ').uppercase() })
            // Index 1 is "open" in statuses, so reordering that list changes the default status.
            setSelection(1) // open
        }.also { form.addView(it) }

        addLabel("Vacancies")
        etVacancies = EditText(this).apply {
            // Starts at 1, the same value save falls back to when the field is blank or not a
            // number.
            inputType = InputType.TYPE_CLASS_NUMBER; setText("1")
        }.also { form.addView(it) }

        addLabel("Minimum experience (years)")
        etMinExp = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText("0")
        }.also { form.addView(it) }

        addLabel("Salary range min (₹, optional)")
        etSalMin = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }.also { form.addView(it) }
        addLabel("Salary range max (₹, optional)")
        etSalMax = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }.also { form.addView(it) }

        addLabel("Posted on")
        etPostedOn = EditText(this).apply {
            hint = "DD/MM/YYYY"
            // Posted-on is given today's date through Dates.toYyyyMmDd. The closes-on picker below
            // gets no initial value.
            Dates.attachPicker(this, this@RecruitOpeningFormActivity, Dates.toYyyyMmDd(Date()))
        }.also { form.addView(it) }

        addLabel("Closes on (optional)")
        etClosesOn = EditText(this).apply {
            hint = "DD/MM/YYYY"
            Dates.attachPicker(this, this@RecruitOpeningFormActivity)
        }.also { form.addView(it) }

        addLabel("Job description")
        etDesc = EditText(this).apply { minLines = 3 }.also { form.addView(it) }

        Button(this).apply {
            text = if (openingId > 0) "Save Changes" else "Create Opening"
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 24 }
            setOnClickListener { save() }
        }.also { form.addView(it) }

        // Called last because it writes adapters into spinners that must already exist.
        loadMasters()
    }

    private fun loadMasters() {
        lifecycleScope.launch {
            try {
                // The three list requests run concurrently on the IO dispatcher. A missing data or
                // items block yields an empty list, leaving only "— none —" in that spinner. If
                // any request throws, the catch below shows the message, no spinner gets an
                // adapter and prefill never runs.
                val (depts, desigs, branches) = withContext(Dispatchers.IO) {
                    val d = async { ApiClient.service.listDepartments(perPage = 100) }
                    val g = async { ApiClient.service.listDesignations(perPage = 100) }
                    val b = async { ApiClient.service.listBranches(perPage = 100) }
                    Triple(d.await().data?.items ?: emptyList(),
                           g.await().data?.items ?: emptyList(),
                           b.await().data?.items ?: emptyList())
                }
                // Prepending null keeps ids aligned with the labels. For example, departments with
                // ids 7 and 9 give deptIds [null, 7, 9], so choosing the second department
                // (position 2) sends 9.
                deptIds = listOf(null) + depts.map { it.id }
                spDept.adapter = ArrayAdapter(this@RecruitOpeningFormActivity,
                    android.R.layout.simple_spinner_dropdown_item,
                    listOf("— none —") + depts.map { it.name })
                desigIds = listOf(null) + desigs.map { it.id }
                spDesig.adapter = ArrayAdapter(this@RecruitOpeningFormActivity,
                    android.R.layout.simple_spinner_dropdown_item,
                    listOf("— none —") + desigs.map { it.name })
                branchIds = listOf(null) + branches.map { it.id }
                spBranch.adapter = ArrayAdapter(this@RecruitOpeningFormActivity,
                    android.R.layout.simple_spinner_dropdown_item,
                    listOf("— none —") + branches.map { it.branchName })
                // Prefill must wait for the id lists, since it selects spinner positions by
                // looking up stored ids in them.
                if (openingId > 0) prefill()
            } catch (e: Exception) { toast(e.apiMessage(), isLong = true) }
        }
    }

    private fun prefill() {
        lifecycleScope.launch {
            try {
                // If the response carries no opening, the coroutine returns and the form keeps its
                // defaults.
                val o = withContext(Dispatchers.IO) { ApiClient.service.recruitOpening(openingId) }
                    .data?.opening ?: return@launch
                etTitle.setText(o.title ?: "")
                // A null id matches the leading null and selects "none". An id absent from the
                // loaded list gives -1, which coerceAtLeast turns into position 0, also "none".
                spDept.setSelection(deptIds.indexOf(o.departmentId).coerceAtLeast(0))
                spDesig.setSelection(desigIds.indexOf(o.designationId).coerceAtLeast(0))
                spBranch.setSelection(branchIds.indexOf(o.branchId).coerceAtLeast(0))
                // A missing type is treated as "permanent", and an unrecognised one falls back to
                // position 0. The status spinner below follows the same rule with "open".
                spType.setSelection(types.indexOf(o.employmentType ?: "permanent").coerceAtLeast(0))
                spStatus.setSelection(statuses.indexOf(o.status ?: "open").coerceAtLeast(0))
                etVacancies.setText((o.vacancies ?: 1).toString())
                // Double.toString is used as is, so 2.0 shows as "2.0". The salary fields instead
                // go through stripZeros.
                etMinExp.setText((o.minExperienceYears ?: 0.0).toString())
                o.salaryRangeMin?.let { etSalMin.setText(stripZeros(it)) }
                o.salaryRangeMax?.let { etSalMax.setText(stripZeros(it)) }
                etDesc.setText(o.jobDescription ?: "")
                // Dates are set only when present, by calling attachPicker again with the stored
                // value, the same way the fields were seeded when built.
                o.postedOn?.let { Dates.attachPicker(etPostedOn, this@RecruitOpeningFormActivity,it)}
                o.closesOn?.let { Dates.attachPicker(etClosesOn, this@RecruitOpeningFormActivity,it)}
            } catch (e: Exception) { toast(e.apiMessage(), isLong = true) }
        }
    }

    private fun save() {
        val title = etTitle.text.toString().trim()
        // The title is the only field that blocks saving. Every other field has a fallback.
        if (title.isEmpty()) { toast("Title is required."); return }

        // getOrNull and getOrElse protect against a spinner with no adapter, whose selected
        // position is -1; id fields then send null. Blank or unparsable vacancies become 1 and
        // minimum experience becomes 0.0. Blank salaries and a blank description are sent as null.
        val payload = OpeningSavePayload(
            title = title,
            departmentId = deptIds.getOrNull(spDept.selectedItemPosition),
            designationId = desigIds.getOrNull(spDesig.selectedItemPosition),
            branchId = branchIds.getOrNull(spBranch.selectedItemPosition),
            employmentType = types.getOrElse(spType.selectedItemPosition) { "permanent" },
            vacancies = etVacancies.text.toString().trim().toIntOrNull() ?: 1,
            minExperienceYears = etMinExp.text.toString().trim().toDoubleOrNull() ?: 0.0,
            salaryRangeMin = etSalMin.text.toString().trim().toDoubleOrNull(),
            salaryRangeMax = etSalMax.text.toString().trim().toDoubleOrNull(),
            jobDescription = etDesc.text.toString().trim().ifEmpty { null },
            status = statuses.getOrElse(spStatus.selectedItemPosition) { "open" },
            postedOn = Dates.wireValueOf(etPostedOn),
            closesOn = Dates.wireValueOf(etClosesOn)
        )

        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    // An existing opening id means update, otherwise a new opening is stored. Both
                    // calls receive the same payload.
                    if (openingId > 0) ApiClient.service.recruitOpeningUpdate(openingId, payload)
                    else ApiClient.service.recruitOpeningStore(payload)
                }
                // Shows the server's message, or "Saved" when it sends none. The screen closes
                // only on success; on an exception it stays open with the entered values so the
                // user can retry.
                toast(resp.message ?: "Saved", isLong = true)
                finish()
            } catch (e: Exception) { toast(e.apiMessage(), isLong = true) }
        }
    }

    /**
     * Whole numbers print without a decimal part, so 50000.0 becomes "50000", while 50000.5 stays
     * "50000.5".
     */
    private fun stripZeros(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

}
