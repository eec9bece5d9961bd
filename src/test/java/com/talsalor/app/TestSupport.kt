package com.talsalor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.talsalor.app.api.ApiClient
import com.talsalor.app.utils.PrefsManager
import hrserver.HrServerStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

/** Runs the main looper until no call is in flight and nothing is left to run. */
fun settle(timeoutMs: Long = 10_000) {
    val end = System.currentTimeMillis() + timeoutMs
    var quiet = 0
    while (quiet < 3 && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        quiet = if (ApiClient.httpClient.dispatcher.runningCallsCount() == 0 &&
            shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        Thread.sleep(15)
    }
}

inline fun <reified T : Activity> launch(extras: Intent.() -> Unit = {}): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java).apply(extras)
    val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
    settle()
    return activity
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The activity that [from] started last, or null. */
fun startedFrom(from: Activity): Intent? = shadowOf(from).nextStartedActivity
