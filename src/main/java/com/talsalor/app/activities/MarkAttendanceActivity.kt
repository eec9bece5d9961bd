/*
 * Runs the attendance screen: it checks the selfie, location and geofence, gates each punch on a
 * biometric prompt, then sends a punch-in or punch-out. onCreate wires the buttons and gets camera
 * and location permission, then starts the front-camera preview and a location fetch. In parallel
 * it pushes any offline-queued punches before loading today's status. A successful location fetch
 * feeds the geofence check, which enables or disables punch-in together with the selfie state. The
 * submit methods build requests from the shared lastLocation, capturedSelfieBase64 and the address
 * label text. On an IOException they hand the request to PunchQueue instead of failing.
 */
package com.talsalor.app.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.MarkAttendanceRequest
import com.talsalor.app.api.models.PunchOutRequest
import com.talsalor.app.databinding.ActivityMarkAttendanceBinding
import com.talsalor.app.utils.DeviceUtils
import com.talsalor.app.utils.LocationHelper
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.PunchQueue
import com.talsalor.app.utils.toast
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarkAttendanceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMarkAttendanceBinding
    /**
     * Holds the last successful fix, set only by fetchLocation; a later failed fetch leaves the
     * previous value in place, and both submit methods refuse to run while it is null.
     */
    private var lastLocation: Location? = null
    /**
     * Null until a capture succeeds; then the JPEG re-encoded at quality 70 as Base64 with
     * NO_WRAP, so the string has no line breaks. The fence handler checks it for non-null before
     * enabling punch-in.
     */
    private var capturedSelfieBase64: String? = null
    /**
     * Stays null until the camera provider listener runs, so an early tap on capture does nothing.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Registered as a property so the launcher exists before the activity starts, as the result
     * API requires; any denied permission closes the screen.
     */
    private val permissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.all { it }) {
            startCamera()
            fetchLocation()
        } else {
            toast("Location and Camera permissions are required.", true)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMarkAttendanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnCapture.setOnClickListener { takeSelfie() }
        binding.btnPunchIn.setOnClickListener { requireBiometric("Punch in") { submitPunchIn() } }
        binding.btnPunchOut.setOnClickListener { requireBiometric("Punch out") { submitPunchOut() } }
        binding.btnRefreshLocation.setOnClickListener { fetchLocation() }

        // With both permissions already granted the camera and location start at once; otherwise
        // they wait for the permission callback.
        if (hasPermissions()) {
            startCamera()
            fetchLocation()
        } else {
            permissionRequest.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            )
        }
        // Runs whatever the permission outcome, so today's status loads even if the screen is
        // about to close.
        flushQueueThenLoadStatus()
    }

    /** Tries to push any offline-queued punches first, then shows today's status. */
    private fun flushQueueThenLoadStatus() {
        // An empty queue skips the coroutine and loads status directly.
        if (PunchQueue.size() == 0) {
            loadStatus()
            return
        }
        lifecycleScope.launch {
            try {
                // Any flush error is swallowed so that loadStatus below still runs.
                val r = withContext(Dispatchers.IO) { PunchQueue.flush() }
                if (r.synced > 0) toast("Synced ${r.synced} offline punch(es).", true)
                // Each message in dropped gets its own long toast.
                r.dropped.forEach { toast(it, true) }
            } catch (_: Exception) { }
            loadStatus()
        }
    }

    private fun hasPermissions(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so the binding and imageCapture writes below
        // happen on the UI thread.
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.previewView.surfaceProvider)
            }
            val selector = CameraSelector.DEFAULT_FRONT_CAMERA
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            try {
                // Clears earlier bindings before attaching preview and capture to this activity's
                // lifecycle; a binding failure only shows a toast and leaves imageCapture set but
                // unbound.
                provider.unbindAll()
                provider.bindToLifecycle(this, selector, preview, imageCapture)
            } catch (e: Exception) {
                toast("Camera error: ${e.message}", false)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun fetchLocation() {
        binding.tvLocation.text = "Locating…"
        // Hides the old fence result until a new check runs for the new fix.
        binding.tvFenceStatus.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val loc = withContext(Dispatchers.IO) { LocationHelper.getCurrentLocation(this@MarkAttendanceActivity) }
                lastLocation = loc
                // A mock fix is still stored and shown, but it is tagged, the fake-GPS banner
                // appears and no fence check runs.
                val isMock = LocationHelper.isMockLocation(loc)
                val address = withContext(Dispatchers.IO) { LocationHelper.reverseGeocode(this@MarkAttendanceActivity, loc) }
                // Shows six decimals, e.g. latitude 12.3456789 shows as 12.345679.
                binding.tvLocation.text = "%.6f, %.6f".format(loc.latitude, loc.longitude) + (if (isMock) " ⚠ MOCK" else "")
                // A blank address shows a placeholder, and that placeholder text is what the punch
                // requests later send as the address.
                binding.tvAddress.text = address.ifBlank { "(address unresolved)" }
                binding.tvFakeGps.visibility = if (isMock) View.VISIBLE else View.GONE
                if (!isMock) updateFenceStatus(loc)  // check the geofence
            } catch (e: Exception) {
                binding.tvLocation.text = "Location error: ${e.message}"
            }
        }
    }

    /** Tells the user whether they're inside the allowed site. */
    private fun updateFenceStatus(loc: Location) {
        binding.tvFenceStatus.text = "Checking fence…"
        binding.tvFenceStatus.visibility = View.VISIBLE
        binding.tvFenceStatus.setBackgroundColor(0xFF6C757D.toInt())
        // Resets to white because the "unknown" branch switches the text to dark.
        binding.tvFenceStatus.setTextColor(0xFFFFFFFF.toInt())  // undoes the dark text of "unknown"
        lifecycleScope.launch {
            try {
                // A siteId of zero or below is sent as null.
                val siteId = PrefsManager.siteId.takeIf { it > 0 }
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.service.fenceStatus(loc.latitude, loc.longitude, siteId)
                }
                val data = resp.data
                // On an unsuccessful response or missing data the punch-in button keeps whatever
                // enabled state it had.
                if (!resp.success || data == null) {
                    binding.tvFenceStatus.text = "Fence check failed: ${resp.message ?: "no data"}"
                    binding.tvFenceStatus.setBackgroundColor(0xFF6C757D.toInt())
                    return@launch
                }
                // "inside" and "unknown" enable punch-in only when a selfie exists, "outside"
                // disables it, and any other status leaves the button untouched.
                when (data.status) {
                    "inside" -> {
                        binding.tvFenceStatus.text = "✓ ${data.message}"
                        binding.tvFenceStatus.setBackgroundColor(0xFF198754.toInt())
                        binding.btnPunchIn.isEnabled = capturedSelfieBase64 != null
                    }
                    "outside" -> {
                        binding.tvFenceStatus.text = "✕ ${data.message}"
                        binding.tvFenceStatus.setBackgroundColor(0xFFDC3545.toInt())
                        binding.btnPunchIn.isEnabled = false  // block punch-in when outside
                    }
                    "unknown" -> {
                        binding.tvFenceStatus.text = "⚠ ${data.message}"
                        binding.tvFenceStatus.setBackgroundColor(0xFFFFC107.toInt())
                        binding.tvFenceStatus.setTextColor(0xFF212529.toInt())
                        binding.btnPunchIn.isEnabled = capturedSelfieBase64 != null
                    }
                    else -> {
                        binding.tvFenceStatus.text = data.message
                        binding.tvFenceStatus.setBackgroundColor(0xFF6C757D.toInt())
                    }
                }
            } catch (e: Exception) {
                binding.tvFenceStatus.text = "Fence check error: ${e.message}"
                binding.tvFenceStatus.setBackgroundColor(0xFF6C757D.toInt())
            }
        }
    }

    private fun takeSelfie() {
        val ic = imageCapture ?: return
        ic.takePicture(ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                try {
                    // Reads all remaining bytes of the first plane and decodes them as a
                    // compressed image before re-encoding.
                    val buf = image.planes[0].buffer
                    val bytes = ByteArray(buf.remaining())
                    buf.get(bytes)
                    val src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val out = ByteArrayOutputStream()
                    src.compress(Bitmap.CompressFormat.JPEG, 70, out)
                    capturedSelfieBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                    binding.imgSelfie.setImageBitmap(src)
                    binding.imgSelfie.visibility = View.VISIBLE
                    // Enable punch-in unless the fence check reported "outside".
                    binding.btnPunchIn.isEnabled = !binding.tvFenceStatus.text.startsWith("✕")
                    toast("Selfie captured", false)
                } catch (e: Exception) {
                    toast("Capture error: ${e.message}", false)
                } finally {
                    // Closing in finally releases the frame even when decoding or compression
                    // throws.
                    image.close()
                }
            }
            override fun onError(exception: ImageCaptureException) {
                toast("Capture failed: ${exception.message}", false)
            }
        })
    }

    /**
     * Every punch-in/out is gated on BiometricPrompt (fingerprint OR face — whichever the handset
     * supports). Runs onSuccess() only after the user passes it.
     * Blocks when no biometric is enrolled; otherwise falls back to proceeding (with a warning)
     * when biometrics are unavailable.
     */
    private fun requireBiometric(action: String, onSuccess: () -> Unit) {
        val bm = BiometricManager.from(this)
        // BIOMETRIC_WEAK accepts weak-class and stronger biometrics, so fingerprint or face both
        // qualify where the device rates them.
        when (bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> { /* ready */ }
            // The only state that blocks: it returns without running onSuccess.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                toast("Enroll a fingerprint or face on this device first, then try again.", true); return
            }
            // These states, and any other status below, run onSuccess directly with no prompt
            // shown.
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                toast("No biometric hardware — continuing without biometric check.", false); onSuccess(); return
            }
            else -> {
                toast("Biometric unavailable — continuing without biometric check.", false); onSuccess(); return
            }
        }

        val executor = ContextCompat.getMainExecutor(this)
        val prompt = BiometricPrompt(this, executor, BiometricAuthCallback(onSuccess, this, action))
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Confirm it's you")
            .setSubtitle("$action with fingerprint or face")
            .setNegativeButtonText("Cancel")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
        prompt.authenticate(info)
    }

    private fun submitPunchIn() {
        // Checks run in order, location then selfie then mock flag, and the first failure shows
        // its toast and stops.
        val loc = lastLocation ?: run { toast("Wait for location", false); return }
        val selfie = capturedSelfieBase64 ?: run { toast("Capture a selfie first", false); return }
        if (LocationHelper.isMockLocation(loc)) {
            toast("Fake GPS detected. Disable mock location apps and developer settings.", true); return
        }
        // Disabled for the duration of the request so it can't be sent twice; it is re-enabled
        // only on failure, since success or offline queueing closes the screen.
        binding.btnPunchIn.isEnabled = false
        binding.progress.visibility = View.VISIBLE
        val evidence = LocationHelper.evidenceOf(loc)
        val req = MarkAttendanceRequest(
            latitude = loc.latitude,
            longitude = loc.longitude,
            deviceId = DeviceUtils.getDeviceId(this),
            address = binding.tvAddress.text.toString(),
            siteId = PrefsManager.siteId.takeIf { it > 0 },
            fakeGpsDetected = evidence.isMock,
            selfieBase64 = selfie,
            locationProvider = evidence.provider,
            locationAccuracyM = evidence.accuracyM
        )
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.markAttendance(req) }
                if (resp.success) {
                    val d = resp.data
                    // An "already_in" status uses the server message; otherwise a lateMinutes of
                    // 12 gives "Punched in (late by 12 min)", and 0 or null gives the plain
                    // success text.
                    val msg = when {
                        d?.status == "already_in" -> d.message ?: "Already punched in today."
                        (d?.lateMinutes ?: 0) > 0 -> "Punched in (late by ${d?.lateMinutes} min)"
                        else -> "Punched in successfully"
                    }
                    toast(msg, true); finish()
                } else {
                    toast(resp.message ?: "Failed", true); binding.btnPunchIn.isEnabled = true
                }
            } catch (_: java.io.IOException) {
                // No network: don't lose the punch — store it (with its real time) and sync later.
                PunchQueue.enqueueIn(req.copy(punchedAt = PunchQueue.nowStamp()))
                toast("No network — punch saved offline. It will sync automatically when you're back online.", true)
                finish()
            } catch (e: Exception) {
                // Other failures, including non-network exceptions from the call, keep the user
                // here with the button re-enabled.
                toast("Network error: ${e.message}", true); binding.btnPunchIn.isEnabled = true
            } finally { binding.progress.visibility = View.GONE }
        }
    }

    private fun submitPunchOut() {
        val loc = lastLocation ?: run { toast("Wait for location", false); return }
        binding.btnPunchOut.isEnabled = false
        binding.progress.visibility = View.VISIBLE
        // Punch-out sends only coordinates and the address label; it carries no selfie, device id,
        // site or location evidence.
        val req = PunchOutRequest(loc.latitude, loc.longitude, binding.tvAddress.text.toString())
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.punchOut(req) }
                if (resp.success) {
                    val d = resp.data
                    // A missing workingHours value is shown as 0.
                    toast("Punched out. Working hours: ${d?.workingHours ?: 0}", true); finish()
                } else {
                    toast(resp.message ?: "Failed", false); binding.btnPunchOut.isEnabled = true
                }
            } catch (_: java.io.IOException) {
                // No network: store the punch-out (real time) and sync it when back online.
                PunchQueue.enqueueOut(req.copy(punchedAt = PunchQueue.nowStamp()))
                toast("No network — punch-out saved offline. It will sync automatically when you're back online.", true)
                finish()
            } catch (e: Exception) {
                toast("Network error: ${e.message}", false); binding.btnPunchOut.isEnabled = true
            } finally { binding.progress.visibility = View.GONE }
        }
    }

    private fun loadStatus() {
        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { ApiClient.service.todayAttendance() }
                val a = resp.data?.attendance
                when {
                    // No attendance record means punch-in is offered and punch-out is hidden.
                    a == null -> {
                        binding.tvDayStatus.text = "Status: Not Punched In"
                        binding.btnPunchIn.visibility = View.VISIBLE
                        binding.btnPunchOut.visibility = View.GONE
                    }
                    a.timeOut == null -> {
                        // Shows only the text after the first space in timeIn, e.g. "D 09:05:00"
                        // shows "09:05:00"; without a space the whole string shows, and a null
                        // timeIn shows "-".
                        binding.tvDayStatus.text = "Status: Punched In at ${a.timeIn?.substringAfter(' ') ?: "-"}"
                        binding.btnPunchIn.visibility = View.GONE
                        binding.btnPunchOut.visibility = View.VISIBLE
                        // Selfie capture is turned off once punched in, because punch-out doesn't
                        // use it.
                        binding.btnCapture.isEnabled = false
                    }
                    else -> {
                        binding.tvDayStatus.text = "Status: Day complete"
                        binding.btnPunchIn.visibility = View.GONE
                        binding.btnPunchOut.visibility = View.GONE
                        binding.btnCapture.isEnabled = false
                    }
                }
                // The date comes from the device clock and locale, not from the server response.
                val sdf = java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.getDefault())
                binding.tvDate.text = sdf.format(java.util.Date())
            } catch (e: Exception) {
                toast("Could not load today's status: ${e.message}", true)
            } finally {
                // Show how many punches are waiting for the network.
                val pending = PunchQueue.size()
                if (pending > 0) binding.tvDayStatus.append("  ·  $pending offline punch pending sync")
            }
        }
    }
}
