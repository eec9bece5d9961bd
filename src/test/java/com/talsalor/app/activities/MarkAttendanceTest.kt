/*
 * Runs the attendance punch screen under Robolectric with a GPS fix, a geocoder that always
 * returns one address, a registered front camera for CameraX, and a biometric manager that starts
 * with no hardware. Each test serves canned responses for today's attendance, the fence check and
 * the punch endpoints. It then drives the screen as a user would: wait for the preview, take a
 * selfie, tap punch in or out, and answer the biometric prompt. The tests cover the fence states
 * and their colours, the punch body, an offline punch held in PunchQueue and sent on the next
 * open, a mock-location refusal, a missing fix, and each biometric outcome.
 */
package com.talsalor.app.activities

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.hardware.biometrics.BiometricManager
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.camera.lifecycle.ProcessCameraProvider
import camera.CameraStub
import com.talsalor.app.R
import com.talsalor.app.launch
import com.talsalor.app.lastToast
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.utils.PunchQueue
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** The phone's geocoder: every fix is at the plant gate. */
@Implements(Geocoder::class)
class PlantGeocoder {
    /**
     * Ignores the coordinates and the limit and always returns a single address.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int) =
        listOf(Address(Locale.US).apply { setAddressLine(0, "Gate 1, Plant Road") })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlantGeocoder::class])
class MarkAttendanceTest {

    /**
     * Robolectric's application, used for granting permissions and reaching system services.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A null attendance record means no punch has been made today.
     */
    private val notMarked = """"GET /api/attendance/today":{"success":true,"data":{"attendance":null}}"""
    /**
     * The message repeats the status, so inside is shown on screen as ✓ inside site.
     */
    private fun fence(status: String) =
        """"GET /api/attendance/fence-status":{"success":true,"data":{"status":"$status","radius_m":150,"message":"$status site"}}"""

    /** A phone with a front camera (CameraX through the stand-in) and no biometric hardware. */
    @Before fun phone() {
        signIn("Employee", employeeId = 7)
        // Both permissions are granted up front, so the screen goes straight to location and
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        // Describes a front-facing camera with a 270 degree sensor, limited hardware level and
        // 640x480 outputs, which are the details CameraX reads when it opens a camera.
        val ch = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(ch).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(ch).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadowOf(ch).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(ch).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(0x21, android.util.Size(640, 480)).addOutputSize(0x22, android.util.Size(640, 480)).build())
        // Registers the described camera under id 1 with the shadow camera manager.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", ch)
        // This has to run before the activity first asks for the camera provider.
        ProcessCameraProvider.configureInstance(CameraStub.config())
        // Each test starts without biometric hardware; tests that need the prompt switch it on
        // themselves.
        biometrics().setCanAuthenticate(false)
    }

    /**
     * Shuts the camera provider down and waits for it to finish, so the next test's setup can
     * configure it again.
     */
    @After fun cameraOff() { ProcessCameraProvider.getInstance(app).get().shutdownAsync().get() }

    /**
     * Enables the GPS provider and sets its last known fix to fixed coordinates with 8 m accuracy,
     * stamped with the current time; mock marks the fix as coming from a mock provider.
     */
    private fun fix(mock: Boolean = false) {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 12.971599; longitude = 77.594566; accuracy = 8f; time = System.currentTimeMillis(); isMock = mock })
    }

    private fun biometrics() = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
    private fun MarkAttendanceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Clicks, then lets pending work finish, so requests and toasts can be checked right after.
     */
    private fun MarkAttendanceActivity.tap(id: Int) { findViewById<View>(id).performClick(); settle() }
    /** Takes the selfie as a user does, once the preview shows: the screen binds the camera only when
     *  CameraX has started, and ignores the tap before that. Then waits for the thumbnail. */
    private fun MarkAttendanceActivity.capture() {
        // Each wait gives up after 30 seconds and fails the test with the given message.
        assertTrue("no camera preview", waitFor(30_000) { findViewById<ViewGroup>(R.id.preview_view).childCount > 0 })
        tap(R.id.btn_capture)
        assertTrue("no selfie thumbnail", waitFor(30_000) { findViewById<View>(R.id.img_selfie).visibility == View.VISIBLE })
    }

    @Test fun punchInWithSelfieInsideTheFence() {
        fix()
        val server = serve("""{$notMarked, ${fence("inside")},
            "POST /api/attendance/mark":{"success":true,"data":{"late_minutes":12}}}""")
        val a = launch<MarkAttendanceActivity>()

        assertEquals("Status: Not Punched In", a.text(R.id.tv_day_status))
        assertTrue(a.text(R.id.tv_date).isNotBlank())
        // The coordinates are shown to six decimals, exactly as in the fix.
        assertEquals("12.971599, 77.594566", a.text(R.id.tv_location))
        assertEquals("Gate 1, Plant Road", a.text(R.id.tv_address))
        assertEquals("✓ inside site", a.text(R.id.tv_fence_status))
        // The fence check sends the fix's coordinates as query parameters.
        assertEquals("lat=12.971599&lng=77.594566", server.requests.first { it.path.endsWith("fence-status") }.query)
        // Punch in stays off until a selfie has been taken.
        assertFalse(a.findViewById<View>(R.id.btn_punch_in).isEnabled)

        a.capture()
        assertEquals("Selfie captured", lastToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.img_selfie).visibility)
        assertTrue(a.findViewById<View>(R.id.btn_punch_in).isEnabled)

        a.tap(R.id.btn_punch_in)   // no biometric hardware: goes on with a message
        val body = server.requests.single { it.path == "/api/attendance/mark" }.body
        // The body carries the fix, its accuracy and provider, the geocoded address, the device
        // id, the mock flag as false, and the selfie as base64.
        assertTrue(body, body.contains("\"latitude\":12.971599") && body.contains("\"fake_gps_detected\":false") &&
            body.contains("\"location_accuracy_m\":8.0") && body.contains("\"selfie_base64\":\"/9j/") &&
            body.contains("\"location_provider\":\"gps\"") && body.contains("\"device_id\"") && body.contains("\"address\":\"Gate 1, Plant Road\""))
        // A late_minutes of 12 is shown in the toast as the lateness.
        assertEquals("Punched in (late by 12 min)", lastToast())
        assertTrue(a.isFinishing)
    }

    @Test fun punchOutAfterPunchIn_andDayComplete() {
        fix()
        val server = serve("""{"GET /api/attendance/today":{"success":true,"data":{"attendance":{"time_in":"2025-01-10 09:05:00"}}},
            ${fence("inside")}, "POST /api/attendance/punch-out":{"success":true,"data":{"working_hours":8.5}}}""")
        val a = launch<MarkAttendanceActivity>()
        // The status shows only the part of time_in after the space.
        assertEquals("Status: Punched In at 09:05:00", a.text(R.id.tv_day_status))
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_punch_in).visibility)
        // Once a punch in exists, the selfie button is off and only punch out remains.
        assertFalse(a.findViewById<View>(R.id.btn_capture).isEnabled)

        biometrics().setCanAuthenticate(true)
        a.tap(R.id.btn_punch_out)
        // A successful prompt lets the punch-out request go out with the fix's coordinates.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); settle()
        assertTrue(server.requests.single { it.path.endsWith("punch-out") }.body.contains("\"longitude\":77.594566"))
        assertEquals("Punched out. Working hours: 8.5", lastToast())

        // With time_out also set the day is complete; the x prefixes show that only the time part
        // is read.
        serve("""{"GET /api/attendance/today":{"success":true,"data":{"attendance":{"time_in":"x 09:05","time_out":"x 18:00"}}}}""")
        val done = launch<MarkAttendanceActivity>()
        assertEquals("Status: Day complete", done.text(R.id.tv_day_status))
        assertEquals(View.GONE, done.findViewById<View>(R.id.btn_punch_out).visibility)
    }

    @Test fun offlinePunchIsQueuedAndFlushedWhenTheScreenOpens() {
        fix()
        // A _status of 0 takes the no-network path, as the toast below shows.
        serve("""{$notMarked, ${fence("inside")}, "POST /api/attendance/mark":{"_status":0}}""")
        val a = launch<MarkAttendanceActivity>()
        a.capture(); a.tap(R.id.btn_punch_in)
        assertTrue(lastToast()!!.startsWith("No network — punch saved offline"))
        // The failed punch waits in PunchQueue, which outlives the screen that queued it.
        assertEquals(1, PunchQueue.size())

        val server = serve("""{$notMarked, ${fence("inside")}, "POST /api/attendance/mark":{"success":true}}""")
        launch<MarkAttendanceActivity>()
        // Opening the screen again sends the queued punch, with the time it was made as
        // punched_at, and empties the queue.
        assertTrue(server.requests.single { it.path == "/api/attendance/mark" }.body.contains("\"punched_at\":\""))
        assertEquals(0, PunchQueue.size())
        // Today's status is still fetched after the flush.
        assertTrue(server.requests.any { it.path.endsWith("today") })
    }

    @Test fun fenceOutsideBlocksPunchIn_unknownIsAmber_colourResets() {
        fix()
        serve("{$notMarked, ${fence("outside")}}")
        val a = launch<MarkAttendanceActivity>()
        a.capture()
        val tv = a.findViewById<TextView>(R.id.tv_fence_status)
        assertEquals("✕ outside site", tv.text.toString())
        // Outside paints its own background colour and keeps punch in off, even after the selfie.
        assertEquals(0xFFDC3545.toInt(), (tv.background as ColorDrawable).color)
        assertFalse(a.findViewById<View>(R.id.btn_punch_in).isEnabled)

        serve("{$notMarked, ${fence("unknown")}}"); a.tap(R.id.btn_refresh_location)
        // Unknown does not block: punch in comes back on, and the status gets its own text colour.
        assertEquals(0xFF212529.toInt(), tv.currentTextColor)
        assertTrue(a.findViewById<View>(R.id.btn_punch_in).isEnabled)

        serve("{$notMarked, ${fence("inside")}}"); a.tap(R.id.btn_refresh_location)
        // Going back inside replaces both the background and the text colour, so nothing from an
        // earlier status lingers.
        assertEquals(0xFF198754.toInt(), (tv.background as ColorDrawable).color)
        assertEquals(0xFFFFFFFF.toInt(), tv.currentTextColor)
    }

    @Test fun mockLocationIsFlaggedAndRefused() {
        fix(mock = true)
        // Only today's status is served, because no fence check should be made for a mock fix.
        val server = serve("{$notMarked}")
        val a = launch<MarkAttendanceActivity>()
        // A mock fix is marked in the location text, and a warning view is shown.
        assertTrue(a.text(R.id.tv_location).endsWith("⚠ MOCK"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_fake_gps).visibility)
        a.capture(); a.tap(R.id.btn_punch_in)
        assertTrue(lastToast()!!.startsWith("Fake GPS detected"))
        // The punch is refused on the device: neither the mark nor the fence check is ever
        // requested.
        assertTrue(server.requests.none { it.path.endsWith("mark") || it.path.endsWith("fence-status") })
    }

    @Test fun noFixYet_punchOutWaits() {
        // With location switched off there is no fix at all.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val server = serve("""{"GET /api/attendance/today":{"success":true,"data":{"attendance":{"time_in":"x 09:05"}}}}""")
        val a = launch<MarkAttendanceActivity>()
        assertTrue(a.text(R.id.tv_location).startsWith("Location error"))
        a.tap(R.id.btn_punch_out)
        // Punch out needs a fix and makes no request without one.
        assertEquals("Wait for location", lastToast())
        assertTrue(server.requests.none { it.method == "POST" })
    }

    @Test fun biometricGatesThePunch() {
        fix()
        val server = serve("""{$notMarked, ${fence("inside")}}""")
        val a = launch<MarkAttendanceActivity>()
        a.capture()
        biometrics().setCanAuthenticate(true)
        a.tap(R.id.btn_punch_in)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_USER_CANCELED, "Cancelled"); settle()
        assertEquals("Selfie captured", lastToast())   // a user cancel is silent
        a.tap(R.id.btn_punch_in)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts"); settle()
        // Prompt errors other than a user cancel cancel the punch and show the error text.
        assertEquals("Punch in cancelled: Too many attempts", lastToast())

        // With no fingerprint or face enrolled, the screen asks the user to enrol instead of
        // showing the prompt.
        biometrics().setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        a.tap(R.id.btn_punch_in)
        assertTrue(lastToast()!!.startsWith("Enroll a fingerprint or face"))
        // None of the three punch attempts in this test posted a punch.
        assertTrue(server.requests.none { it.path.endsWith("mark") })
    }
}
