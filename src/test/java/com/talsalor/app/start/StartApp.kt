/*
 * Runs the app once from its launcher intent, screen by screen, against HrServerStub loaded from
 * stubs/demo.json, with PrefsManager.baseUrl pointed at it before any activity is built. show
 * builds each activity from an intent, settles it, prints its visible text and renders its root
 * view to a numbered PNG. views flattens a view tree so start and show can search it without
 * knowing the layout. When a user is given, start fills in the first plain and first password
 * field, taps the button labelled Sign in, and shows whatever screen the tap starts.
 */
package com.talsalor.app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talsalor.app.lastToast
import com.talsalor.app.settle
import com.talsalor.app.utils.PrefsManager
import hrserver.HrServerStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app as the phone does, with Robolectric as its host.
 * The launcher activity of the manifest opens against the stand-in server serving
 * stubs/demo.json, with the app's saved server setting pointed at it. Each screen shown is
 * printed as text and saved as a PNG under target/screens/. Given -Duser and -Dpassword, it
 * types them, taps Sign in and shows the screen that comes up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Counts screens shown so far, so file names sort in display order: 01-..., 02-....
     */
    private var shown = 0

    @Test fun start() {
        val server = HrServerStub().apply { load(File("stubs/demo.json").readText()) }
        // Set before the launcher activity is built, so its first request already goes to this
        // server.
        PrefsManager.baseUrl = server.baseUrl
        val app = RuntimeEnvironment.getApplication()
        val login = show(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

        val user = System.getProperty("user") ?: return
        val fields = views(login.window.decorView).filterIsInstance<EditText>()
        // The user goes in the first field that is not a password field, and the password, empty
        // if not given, in the first that is.
        fields.first { !it.isPassword() }.setText(user)
        fields.first { it.isPassword() }.setText(System.getProperty("password").orEmpty())
        views(login.window.decorView).filterIsInstance<Button>().first { it.text.toString() == "Sign in" }.performClick()
        settle()
        val next = shadowOf(login).nextStartedActivity
        // When the tap starts no activity, the login screen's name and the last toast are printed
        // instead.
        if (next == null) println("Still on ${login.javaClass.simpleName}: ${lastToast()}") else show(next)
        server.stop()
    }

    /**
     * Only the variation bits are compared, and only TYPE_TEXT_VARIATION_PASSWORD matches, so
     * visible-password and numeric password fields count as plain fields.
     */
    private fun EditText.isPassword() =
        inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD

    private fun show(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup takes the activity through create, start, resume and becoming visible.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        val root = activity.window.decorView
        val name = "%02d-%s".format(++shown, cls.simpleName)
        println("== $name ==")
        // Pre-order walk of only the views on screen: EditText and Button are both TextViews, so
        // they are matched first, and plain texts that are blank are skipped.
        views(root).filter { it.isShown && it is TextView }.forEach {
            val t = it as TextView
            when {
                // An EditText prints its hint and its text, with password text masked by one • per
                // character.
                t is EditText -> println("[${t.hint ?: ""}: ${if (t.isPassword()) "•".repeat(t.length()) else t.text}]")
                t is Button -> println("(${t.text})")
                t.text.isNotBlank() -> println(t.text)
            }
        }
        // Width and height are raised to at least 480 and 800 so a root that was never laid out
        // still gets a size, since createBitmap refuses a zero dimension.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(480), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(800), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Missing folders under target/screens are created first; an existing file of the same
        // name is overwritten.
        val png = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${png.path}")
        return activity
    }

    /**
     * Returns the view followed by all its descendants in pre-order, parents before children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
