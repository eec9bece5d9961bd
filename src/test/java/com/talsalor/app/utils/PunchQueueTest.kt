/*
 * Runs PunchQueue against the in-process HR server from serve(), under an employee session set
 * before each test. Queued punches go out in queue order when flush() runs. Its result counts
 * synced and remaining punches and lists the messages of rejected punches, which are dropped.
 */
package com.talsalor.app.utils

import com.talsalor.app.api.models.MarkAttendanceRequest
import com.talsalor.app.api.models.PunchOutRequest
import com.talsalor.app.serve
import com.talsalor.app.signIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PunchQueueTest {

    private fun punchIn(lat: Double) = MarkAttendanceRequest(
        latitude = lat, longitude = 77.5, selfieBase64 = "AAAA", deviceId = "dev",
        address = "Gate 1", siteId = 3, fakeGpsDetected = false)

    @Before fun session() = signIn("Employee", employeeId = 7)

    @Test fun flushSendsQueuedPunchesInOrderAndEmptiesTheQueue() = runBlocking {
        val server = serve("""{"POST /api/attendance/mark":{"success":true,"message":"ok"},
            "POST /api/attendance/punch-out":{"success":true,"message":"ok"}}""")
        PunchQueue.enqueueIn(punchIn(12.9))
        PunchQueue.enqueueOut(PunchOutRequest(12.9, 77.5, "Gate 1"))

        val result = PunchQueue.flush()

        assertEquals(2, result.synced)
        assertEquals(0, PunchQueue.size())
        assertEquals(listOf("/api/attendance/mark", "/api/attendance/punch-out"), server.requests.map { it.path })
        assertTrue(server.requests[0].body.contains("\"latitude\":12.9"))
    }

    @Test fun networkErrorKeepsThatPunchAndTheRest() = runBlocking {
        // _status 0 makes the server drop the connection unanswered, as a network failure does;
        // punch-out has no route and would get the server's default success if it were sent.
        val server = serve("""{"POST /api/attendance/mark":{"_status":0}}""")
        PunchQueue.enqueueIn(punchIn(1.0))
        PunchQueue.enqueueOut(PunchOutRequest(1.0, 2.0, null))

        val result = PunchQueue.flush()

        assertEquals(0, result.synced)
        assertEquals(2, result.remaining)
        assertEquals(2, PunchQueue.size())
        assertTrue(server.requests.none { it.path.endsWith("punch-out") })
    }

    @Test fun rejectedPunchIsDroppedWithItsReason() = runBlocking {
        serve("""{"POST /api/attendance/mark":{"success":false,"message":"Outside site fence"}}""")
        PunchQueue.enqueueIn(punchIn(1.0))

        val result = PunchQueue.flush()

        // An answer with success false is final: the punch leaves the queue and its message is
        // kept in dropped.
        assertEquals(listOf("Outside site fence"), result.dropped)
        assertEquals(0, PunchQueue.size())
    }

    @Test fun punchQueuedWhileAFlushWaitsStaysQueued() = runBlocking {
        // _delay holds the answer for a second, so the punch-out below is queued while the mark
        // call is in flight.
        val server = serve("""{"POST /api/attendance/mark":{"_delay":1000,"success":true,"message":"ok"}}""")
        PunchQueue.enqueueIn(punchIn(1.0))
        val flush = async(Dispatchers.IO) { PunchQueue.flush() }
        // Polls every 10 ms until the server has the mark request, so the flush is under way.
        while (server.requests.isEmpty()) Thread.sleep(10)
        PunchQueue.enqueueOut(PunchOutRequest(1.0, 2.0, null))

        // Only the punch queued before the flush began is sent; the later punch-out waits for the
        // next flush.
        assertEquals(1, flush.await().synced)
        assertEquals(1, PunchQueue.size())
    }

    @Test fun cancelledFlushKeepsThePunchAndStops() = runBlocking {
        val server = serve("""{"POST /api/attendance/mark":{"_delay":2000,"success":true}}""")
        PunchQueue.enqueueIn(punchIn(1.0))
        var after = false
        val flush = launch(Dispatchers.IO) { PunchQueue.flush(); after = true }
        while (server.requests.isEmpty()) Thread.sleep(10)
        // Cancelled while the mark answer is held back by its 2-second delay: the punch must stay
        // queued, and flush must not return normally, so after stays false.
        flush.cancelAndJoin()

        assertEquals(1, PunchQueue.size())
        assertFalse(after)
    }

    @Test fun emptyQueueSendsNothing() = runBlocking {
        val server = serve()
        // An empty queue gives zero counts and no dropped reasons, without any call to the server.
        assertEquals(PunchQueue.FlushResult(0, emptyList(), 0), PunchQueue.flush())
        assertTrue(server.requests.isEmpty())
    }
}
