package com.talsalor.app.utils

import android.app.DatePickerDialog
import android.content.Context
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates on screen are DD/MM/YYYY; on the wire they are yyyy-MM-dd.
 * A picker field shows the display form and keeps the wire form in its tag.
 */
object Dates {

    private fun wire() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
    private fun display() = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { isLenient = false }

    private fun parseWire(raw: String?): Date? =
        raw?.trim()?.take(10)?.let { try { wire().parse(it) } catch (_: Exception) { null } }

    /** A wire date (a time after it is ignored) for display; [fallback] when it doesn't parse. */
    fun toDdMmYyyy(raw: String?, fallback: String = raw ?: ""): String =
        parseWire(raw)?.let { display().format(it) } ?: fallback

    fun toDdMmYyyy(date: Date): String = display().format(date)

    fun toYyyyMmDd(date: Date): String = wire().format(date)

    /** Makes [et] a date field: a tap opens a picker; [initialIso] presets it. */
    fun attachPicker(et: EditText, ctx: Context, initialIso: String? = null) {
        et.isFocusable = false
        et.isClickable = true
        parseWire(initialIso)?.let { set(et, it) }
        et.setOnClickListener {
            val cal = Calendar.getInstance()
            parseWire(et.tag as? String)?.let { cal.time = it }
            DatePickerDialog(ctx, { _, y, m, d ->
                set(et, Calendar.getInstance().apply { set(y, m, d) }.time)
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun set(et: EditText, date: Date) {
        et.tag = toYyyyMmDd(date)
        et.setText(toDdMmYyyy(date))
    }

    /** The wire value of a date field, or null when it is empty. */
    fun wireValueOf(et: EditText): String? {
        val text = et.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return null
        return (et.tag as? String)
            ?: try { toYyyyMmDd(display().parse(text)!!) } catch (_: Exception) { text }
    }
}
