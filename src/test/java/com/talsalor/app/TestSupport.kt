package com.talsalor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.PrefsManager
import hrserver.HrServerStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One stand-in server for the whole run; each test gives the routes it needs. */
object Server { val stub by lazy { HrServerStub() } }

fun serve(routes: String = "{}"): HrServerStub {
    val s = Server.stub
    s.reset()
    s.load(routes)
    PrefsManager.baseUrl = s.baseUrl
    return s
}

/** Stores a session as the login does. */
fun signIn(role: String, vararg perms: String, employeeId: Int = 0, superAdmin: Boolean = false) {
    PrefsManager.token = "t0k"
    PrefsManager.userName = "Asha Rao"
    PrefsManager.role = role
    PrefsManager.isSuperAdmin = superAdmin
    PrefsManager.permissions = perms.toSet()
    PrefsManager.employeeId = employeeId
}

/** Whether a coroutine worker is running (a call on Dispatchers.IO, before or after its request). */
private fun workersBusy() = Thread.getAllStackTraces().keys.any {
    it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE
}

/** Runs the main looper until no call is in flight and nothing is left to run. */
fun settle(timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    var quiet = 0
    while (quiet < 5 && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        quiet = if (ApiClient.httpClient.dispatcher.runningCallsCount() == 0 && !workersBusy() &&
            shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        Thread.sleep(20)
    }
}

inline fun <reified T : Activity> launch(extras: Intent.() -> Unit = {}): T =
    launch(Intent(RuntimeEnvironment.getApplication(), T::class.java).apply(extras))

/** Starts the activity of [intent] (e.g. one that a screen started) and lets it load. */
inline fun <reified T : Activity> launch(intent: Intent): T {
    val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
    settle()
    return activity
}

/** The view of row [i] of a list, laid out as on a phone screen. */
fun RecyclerView.rowAt(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** The dialog shown last, e.g. a confirmation or a form built in code. */
fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** Taps a dialog's button (AlertDialog.BUTTON_POSITIVE, ...) and lets the screen load. */
fun AlertDialog.tap(which: Int) {
    getButton(which).performClick()
    settle()
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The activity that [from] started last, or null. */
fun startedFrom(from: Activity): Intent? = shadowOf(from).nextStartedActivity

/**
 * Runs [first] while [slow] (routes with a "_delay") holds its call's answer back, then, once that
 * call has reached the server, [second] with the routes of [fast], and lets both calls end.
 */
fun HrServerStub.race(slow: String, first: () -> Unit, fast: String, second: () -> Unit) {
    val sent = requests.size
    load(slow)
    first()
    val end = System.currentTimeMillis() + 10_000
    while (requests.size == sent && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
    }
    load(fast)
    second()
    settle()
}
