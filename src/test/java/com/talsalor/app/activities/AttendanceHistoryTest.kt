/*
 * Checks that the attendance history screen asks the server for the current month and year, fills
 * its four summary counters from the reply's summary block, and lists one row per record with a
 * formatted date, times, status label, status colour and hours. The session is stored first. Then
 * the stub server is loaded with a single GET route. The activity is launched and left to settle
 * before any view is read.
 */
package com.talsalor.app.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsalor.app.R
import com.talsalor.app.launch
import com.talsalor.app.rowAt
import com.talsalor.app.serve
import com.talsalor.app.signIn
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendanceHistoryTest {

    @Test fun showsTheMonthsRecordsAndSummary() {
        signIn("Employee", employeeId = 7)
        val server = serve("""{"GET /api/attendance/history":{"success":true,"data":{
            "records":[{"attendance_date":"2025-01-10","time_in":"2025-01-10 09:05:30","time_out":"2025-01-10 18:10:00",
                        "attendance_status":"present","working_hours":8.5,"overtime_hours":0.5},
                       {"attendance_date":"2025-01-11","attendance_status":"half_day"}],
            "summary":{"present":20.5,"absent":2,"leaves":1,"overtime":6.5}}}}""")
        val a = launch<AttendanceHistoryActivity>()

        val now = Calendar.getInstance()
        // The screen builds its query from the device clock, so the expected string is built from
        // the same Calendar fields. MONTH is zero-based, hence the plus one. single() also
        // requires that exactly one request was sent.
        assertEquals("month=${now.get(Calendar.MONTH) + 1}&year=${now.get(Calendar.YEAR)}", server.requests.single().query)
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // Each counter shows its label and value on two lines. Fractional values such as 20.5 keep
        // their decimals, and whole ones such as 2 show none.
        assertEquals(listOf("Present\n20.5", "Absent\n2", "Leave\n1", "OT hrs\n6.5"),
            listOf(text(R.id.tv_present), text(R.id.tv_absent), text(R.id.tv_leave), text(R.id.tv_ot)))

        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(2, rv.adapter!!.itemCount)
        fun row(i: Int, id: Int) = rv.rowAt(i).findViewById<TextView>(id)
        assertEquals("10/01/2025", row(0, R.id.tv_date).text.toString())
        // The full timestamps are cut to hours and minutes, and the seconds are dropped.
        assertEquals("09:05 → 18:10", row(0, R.id.tv_times).text.toString())
        assertEquals("PRESENT", row(0, R.id.tv_status).text.toString())
        assertEquals(a.getColor(R.color.success), row(0, R.id.tv_status).currentTextColor)
        assertEquals("Hrs: 8.5 · OT: 0.5", row(0, R.id.tv_hours).text.toString())
        // The second record has no time_in or time_out, so both sides fall back to dashes. Its
        // underscored status becomes a spaced upper-case label in the warning colour.
        assertEquals("-- → --", row(1, R.id.tv_times).text.toString())
        assertEquals("HALF DAY", row(1, R.id.tv_status).text.toString())
        assertEquals(a.getColor(R.color.warning), row(1, R.id.tv_status).currentTextColor)
    }
}
