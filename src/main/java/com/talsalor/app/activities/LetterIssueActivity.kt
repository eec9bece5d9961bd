/*
 * Builds a letter-issuing form entirely in code for the employee whose id arrives in the intent,
 * then fetches the letter types from the API to fill a dropdown. Each selection rebuilds the
 * per-field inputs and records them in the shared inputs list. submit reads that list and picks
 * the type from types by spinner position, so types and the spinner entries must stay in the same
 * order. Until loadTypes succeeds, types is empty and submit does nothing. A valid form is posted
 * on the IO dispatcher, and the screen closes on success.
 */
package com.talsalor.app.activities

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.LetterType
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.apiMessage
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.HashMap

/**
 * Issues a letter for an employee. The form is metadata-driven: one
 * dropdown of letter types, then the chosen type's fields render as inputs.
 */
class LetterIssueActivity : AppCompatActivity() {

    /**
     * Zero means the extra was absent, and onCreate closes the screen in that case.
     */
    private var employeeId = 0
    /**
     * Stays empty until loadTypes succeeds, and the spinner position is the index into it.
     */
    private var types: List<LetterType> = emptyList()

    private lateinit var root: LinearLayout
    private lateinit var spType: Spinner
    private lateinit var etLetterDate: EditText
    private lateinit var etSubject: EditText
    private lateinit var fieldsBox: LinearLayout
    /** field name, field type, input holding its value. */
    private val inputs = mutableListOf<Triple<String, String, EditText>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        employeeId = intent.getIntExtra("employee_id", 0)
        // The return is needed because finish() does not stop onCreate; without it the form would
        // be built and the API called with id 0.
        if (employeeId == 0) { toast("Missing employee_id"); finish(); return }
        title = "Issue Letter"

        val scroll = NestedScrollView(this)
        root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding(28, 28, 28, 28)
        }
        scroll.addView(root)
        setContentView(scroll)

        root.addView(TextView(this).apply {
            text = intent.getStringExtra("employee_label").orEmpty()
            textSize = 14f; typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.text_primary, theme))
        })

        label("Letter type *")
        spType = Spinner(this); root.addView(spType)

        label("Letter date *")
        etLetterDate = EditText(this).apply { hint = "DD/MM/YYYY" }
        Dates.attachPicker(etLetterDate, this, Dates.toYyyyMmDd(Date()))
        root.addView(etLetterDate)

        label("Subject (blank = the type's default)")
        etSubject = EditText(this); root.addView(etSubject)

        fieldsBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(fieldsBox)

        Button(this).apply {
            text = "Issue Letter"
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 24 }
            setOnClickListener { submit(this) }
        }.also { root.addView(it) }

        loadTypes()
    }

    private fun loadTypes() {
        lifecycleScope.launch {
            // Any failure closes the screen, since the form cannot be used without letter types.
            try {
                val data = withContext(Dispatchers.IO) { ApiClient.service.letterTypes() }.data
                // Null data gives an empty spinner and no fields, and submit then returns at its
                // first line.
                types = data?.types ?: emptyList()
                spType.adapter = ArrayAdapter(
                    this@LetterIssueActivity, android.R.layout.simple_spinner_dropdown_item,
                    types.map { it.label ?: it.type }
                )
                spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                        renderFields(types.getOrNull(pos))
                    }
                    override fun onNothingSelected(p: AdapterView<*>?) {}
                }
                // This renders the first type straight away; if the listener also fires for the
                // initial selection, the rebuild is harmless because renderFields clears first.
                renderFields(types.firstOrNull())
            } catch (e: Exception) { toast(e.apiMessage(), true); finish() }
        }
    }

    /** Rebuild the dynamic fields for the selected letter type. */
    private fun renderFields(t: LetterType?) {
        // Clearing inputs together with the views keeps inputs matching the visible fields; stale
        // entries would otherwise be submitted.
        fieldsBox.removeAllViews(); inputs.clear()
        t ?: return
        etSubject.hint = t.subject ?: ""
        for (f in t.fields ?: emptyList()) {
            // A field with no type is a plain text input, and its value is sent as a trimmed
            // string.
            val ft = f.type ?: "text"
            val required = f.required == true
            // For example, a required date field "joining_date" shows "Joining date *", and an
            // optional "num" field "basic_salary" shows "Basic salary  (amount)".
            val lab = f.name.replace('_', ' ')
                .replaceFirstChar { it.titlecase() } +
                (if (required) " *" else "") +
                when (ft) { "num" -> "  (amount)"; "int" -> "  (whole number)"; else -> "" }
            fieldsBox.addView(TextView(this).apply {
                text = lab; textSize = 12f
                setTextColor(resources.getColor(R.color.text_secondary, theme))
                setPadding(0, 10, 0, 4)
            })
            val input = EditText(this).apply {
                when (ft) {
                    "int" -> inputType = InputType.TYPE_CLASS_NUMBER
                    "num" -> inputType = InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_FLAG_DECIMAL
                    "date" -> { hint = "DD/MM/YYYY"; Dates.attachPicker(this, this@LetterIssueActivity) }
                }
            }
            fieldsBox.addView(input)
            // The stored field type tells submit whether to read the value through
            // Dates.wireValueOf.
            inputs.add(Triple(f.name, ft, input))
        }
    }

    private fun submit(button: Button) {
        // An empty list or no selection (position -1) makes getOrNull return null, so nothing
        // happens and no message is shown.
        val t = types.getOrNull(spType.selectedItemPosition) ?: return
        val payload = HashMap<String, Any>()
        payload["letter_type"] = t.type
        // A null from wireValueOf counts as no date picked.
        val date = Dates.wireValueOf(etLetterDate) ?: run {
            toast("Pick the letter date."); return
        }
        payload["letter_date"] = date
        // A blank subject is left out of the payload rather than sent as an empty string.
        etSubject.text.toString().trim().takeIf { it.isNotEmpty() }
            ?.let { payload["subject"] = it }
        for ((name, ft, input) in inputs) {
            // Requiredness comes from the type's metadata, matched by name; with duplicate names,
            // find uses the first match.
            val required = t.fields?.find { it.name == name }?.required == true
            val value = if (ft == "date") Dates.wireValueOf(input)
                        else input.text.toString().trim().ifEmpty { null }
            // Validation stops at the first missing required field in display order, and then
            // nothing is sent.
            if (value != null) payload[name] = value
            else if (required) {
                toast("${name.replace('_', ' ')} is required for this letter type.")
                return
            }
        }
        // The button stays off while the letter is generated, so a second tap can't issue it twice.
        button.isEnabled = false
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    ApiClient.service.letterGenerate(employeeId, payload)
                }
                if (res.success) {
                    // The server message wins; otherwise the fallback shows the reference number,
                    // or "Issued ()" if none came back.
                    toast(res.message ?: "Issued (${res.data?.referenceNo.orEmpty()})")
                    finish()
                } else toast(res.message ?: "Failed", true)
            } catch (e: Exception) {
                toast(e.apiMessage(), true)
            } finally {
                // The button is re-enabled after errors and after success alike, even though
                // success is already closing the screen.
                button.isEnabled = true
            }
        }
    }

    /**
     * Each call appends to root, so the order of calls in onCreate sets the on-screen order.
     */
    private fun label(t: String) {
        root.addView(TextView(this).apply {
            text = t; textSize = 12f
            setTextColor(resources.getColor(R.color.text_secondary, theme))
            setPadding(0, 10, 0, 4)
        })
    }
}
