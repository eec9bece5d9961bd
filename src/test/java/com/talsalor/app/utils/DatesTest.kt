/*
 * Checks Dates on its own: wire dates, whether bare, with a time, or as a UTC instant, read as
 * day/month/year; unreadable text falls back; and an EditText with a picker shows the display form
 * while wireValueOf gives back the wire form.
 */
package com.talsalor.app.utils

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatesTest {

    @Test fun wireDatesShowAsDayMonthYear() {
        assertEquals("05/03/2024", Dates.toDdMmYyyy("2024-03-05"))
        assertEquals("05/03/2024", Dates.toDdMmYyyy("2024-03-05 18:30:00"))
        assertEquals("05/03/2024", Dates.toDdMmYyyy("2024-03-05T18:30:00.000000Z"))
    }

    @Test fun unreadableDateGivesTheFallback() {
        assertEquals("soon", Dates.toDdMmYyyy("soon"))
        // Month 13 can't be read, so the given fallback is returned; with none given, unreadable
        // text comes back unchanged and null gives empty text.
        assertEquals("—", Dates.toDdMmYyyy("2024-13-45", "—"))
        assertEquals("", Dates.toDdMmYyyy(null))
    }

    @Test fun pickerFieldShowsDisplayFormAndSendsWireForm() {
        val et = EditText(RuntimeEnvironment.getApplication())
        assertNull(Dates.wireValueOf(et))

        Dates.attachPicker(et, et.context, "2025-01-31")
        assertEquals("31/01/2025", et.text.toString())
        assertEquals("2025-01-31", Dates.wireValueOf(et))

        // A second call with the loaded value presets the field again.
        Dates.attachPicker(et, et.context, "2025-02-01")
        assertEquals("2025-02-01", Dates.wireValueOf(et))
    }
}
