package com.talsalor.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.MarkAttendanceRequest
import com.talsalor.app.api.models.PunchOutRequest
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Offline store-and-forward queue for punches (in + out).
 *
 * When a punch can't reach the server (network drop / timeout), the punch is buffered
 * on-device in SharedPreferences and uploaded later by [flush].
 */
object PunchQueue {

    /**
     * Preferences file name and key; renaming either orphans punches already queued on devices.
     */
    private const val FILE = "lcms_punch_queue"
    private const val KEY_ITEMS = "items"

    /**
     * Any member that loads or saves before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private val gson = Gson()

    /** Init with application context. Must be called before any other member. */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    /** Number of punches waiting to sync. */
    fun size(): Int = load().size

    /** Local device time, stamped when a punch is queued. */
    fun nowStamp(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /** Buffer a failed punch-in for later sync. */
    fun enqueueIn(req: MarkAttendanceRequest) {
        val list = load()
        // Locale.US keeps the stamp in ASCII digits whatever the device locale is.
        list.add(Item(type = "in", punchIn = req, punchOut = null, queuedAt = nowStamp()))
        save(list)
    }

    /** Buffer a failed punch-out for later sync. */
    fun enqueueOut(req: PunchOutRequest) {
        val list = load()
        list.add(Item(type = "out", punchIn = null, punchOut = req, queuedAt = nowStamp()))
        save(list)
    }

    /** Result of a flush attempt — lets the caller notify the user. */
    data class FlushResult(val synced: Int, val dropped: List<String>, val remaining: Int)

    /**
     * A second flush while one is running returns at once with nothing synced, reporting the
     * current queue size.
     */
    private val flushing = AtomicBoolean(false)

    /**
     * Try to upload every queued punch in order. Stops at the first network error
     * (assume still offline) so remaining items are tried again on the next flush.
     * Server-rejected punches (success=false) are dropped and their reason returned.
     */
    suspend fun flush(): FlushResult {
        if (!flushing.compareAndSet(false, true)) return FlushResult(0, emptyList(), size())
        try {
            var items = load()
            if (items.isEmpty()) return FlushResult(0, emptyList(), 0)

            var synced = 0
            val dropped = mutableListOf<String>()
            val keep = mutableListOf<Item>()
            var networkFailed = false

            // Items go out in queue order; after the first network error, the rest are kept unsent
            // so their order holds.
            for (item in items) {
                if (networkFailed) { keep.add(item); continue }
                try {
                    // An item with no payload or an unknown type hits continue, so it is neither
                    // kept nor listed in dropped and disappears on save.
                    val res = when (item.type) {
                        "in" -> item.punchIn?.let { ApiClient.service.markAttendance(it) } ?: continue
                        "out" -> item.punchOut?.let { ApiClient.service.punchOut(it) } ?: continue
                        else -> continue
                    }
                    if (res.success) {
                        synced++
                    } else {
                        // Rejected by the server — don't retry forever.
                        dropped.add(res.message ?: "Offline punch rejected by server.")
                    }
                } catch (e: IOException) {
                    // Still offline — keep this and everything after for the next flush.
                    keep.add(item)
                    // Later items are kept without contacting the server.
                    networkFailed = true
                } catch (e: CancellationException) {
                    // Cancelled mid-upload — keep this and the rest, as when offline; the
                    // cancellation is passed on once the queue is saved.
                    keep.add(item)
                    networkFailed = true
                } catch (e: Exception) {
                    // Unexpected failure — drop rather than retry forever.
                    dropped.add("Offline punch could not be synced: ${e.message}")
                }
            }

            // Replaces the stored list with the kept items and any punch queued while this flush
            // ran; synced and dropped items leave the queue here.
            val queued = keep + load().drop(items.size)
            save(queued)
            currentCoroutineContext().ensureActive()
            return FlushResult(synced, dropped, queued.size)
        } finally {
            flushing.set(false)
        }
    }

    // ------------------------------------------------------------------------

    private fun load(): MutableList<Item> {
        // A missing key means an empty queue.
        val raw = prefs.getString(KEY_ITEMS, null) ?: return mutableListOf()
        return try {
            val type = object : TypeToken<MutableList<Item>>() {}.type
            // Unparsable JSON is treated as an empty queue, and the next save overwrites it.
            gson.fromJson(raw, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    private fun save(list: List<Item>) {
        if (list.isEmpty()) {
            // An empty queue removes the key instead of storing an empty JSON array.
            prefs.edit().remove(KEY_ITEMS).apply()
        } else {
            // apply() writes to disk asynchronously, but the next load reads the new value from
            // memory.
            prefs.edit().putString(KEY_ITEMS, gson.toJson(list)).apply()
        }
    }

    /**
     * Stored as Gson JSON, so field names are the stored keys; renaming one leaves already-queued
     * entries without that field.
     */
    data class Item(
        val type: String,                     // "in" | "out"
        val punchIn: MarkAttendanceRequest? = null,
        val punchOut: PunchOutRequest? = null,
        val queuedAt: String
    )
}
