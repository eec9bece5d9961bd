/*
 * STAND-IN, not the product: a phone camera can't be had here. Tests hand this to CameraX with
 * ProcessCameraProvider.configureInstance(CameraStub.config()) before the screen starts, so the
 * app's own CameraX calls (bind, takePicture) run unchanged. Camera2 supplies the camera's
 * description (from the test's camera characteristics); opening the device is skipped, and each
 * still capture hands ImageCapture a small solid-colour JPEG. The app never refers to this.
 */
package camera

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object CameraStub {
    private val camera2 = Camera2Config.defaultConfig()
    private var reader: Reader? = null

    fun config(): CameraXConfig = CameraXConfig.Builder.fromConfig(camera2)
        .setCameraFactoryProvider { ctx, threads, selector, timeout, cfg, calc ->
            val real = camera2.getCameraFactoryProvider(null)!!.newInstance(ctx, threads, selector, timeout, cfg, calc)
            object : CameraFactory by real {
                override fun getCamera(id: String): CameraInternal = Camera(real.getCamera(id))
            }
        }
        .setDeviceSurfaceManagerProvider { _, _, _ -> SurfaceManager }
        .setUseCaseConfigFactoryProvider { ctx ->
            val real = camera2.getUseCaseConfigFactoryProvider(null)!!.newInstance(ctx)
            UseCaseConfigFactory { type, mode ->
                val c = MutableOptionsBundle.from(real.getConfig(type, mode) ?: OptionsBundle.emptyBundle())
                if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) c.insertOption(
                    ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                    ImageReaderProxyProvider { w, h, f, max, _ -> Reader(w, h, f, max).also { reader = it } })
                OptionsBundle.from(c)
            }
        }
        .build()

    /** Camera2's camera, described as is, but never opened; its control hands out the JPEG. */
    private class Camera(private val real: CameraInternal) : CameraInternal by real {
        private val control = object : CameraControlInternal by CameraControlInternal.DEFAULT_EMPTY_INSTANCE {
            override fun submitStillCaptureRequests(configs: List<CaptureConfig>, mode: Int, flash: Int):
                com.google.common.util.concurrent.ListenableFuture<List<Void?>> =
                Futures.immediateFuture(configs.map { reader?.deliver(); null })
            override fun getInteropConfig() = OptionsBundle.emptyBundle()
            override fun getSessionConfig() = androidx.camera.core.impl.SessionConfig.defaultEmptySessionConfig()
        }
        // open and close do nothing here, whereas Camera2's camera opens and closes the device.
        override fun open() {}
        override fun close() {}
        override fun release() = Futures.immediateFuture<Void>(null)
        override fun attachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStart() }
        override fun detachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStop() }
        override fun onUseCaseActive(useCase: UseCase) {}
        override fun onUseCaseInactive(useCase: UseCase) {}
        override fun onUseCaseUpdated(useCase: UseCase) {}
        override fun onUseCaseReset(useCase: UseCase) {}
        override fun getCameraControlInternal() = control
        override fun getCameraControl() = control
    }

    /** Every stream gets the first size offered. */
    private object SurfaceManager : CameraDeviceSurfaceManager {
        override fun transformSurfaceConfig(mode: Int, id: String, format: Int, size: Size, use: androidx.camera.core.impl.StreamUseCase) =
            SurfaceConfig.create(SurfaceConfig.ConfigType.PRIV, SurfaceConfig.ConfigSize.VGA)
        override fun getSuggestedStreamSpecs(mode: Int, id: String, attached: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
            sizes: Map<androidx.camera.core.impl.UseCaseConfig<*>, List<Size>>, a: Boolean, b: Boolean, c: Boolean, d: Boolean) =
            SurfaceStreamSpecQueryResult(sizes.mapValues { StreamSpec.builder(it.value.firstOrNull() ?: Size(640, 480)).build() },
                emptyMap(), 30)
        override fun onCamerasUpdated(ids: List<String>) {}
    }

    /** ImageCapture's reader: each capture queues one small green JPEG. */
    private class Reader(private val w: Int, private val h: Int, private val fmt: Int, private val max: Int) : ImageReaderProxy {
        private val queue = ArrayDeque<ImageProxy>()
        private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null
        private val surface = Surface(SurfaceTexture(0))

        fun deliver() {
            // The image is always 8 by 8, whatever width and height the reader was made with,
            // while an Android ImageReader yields images of its own size.
            val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2E7D32.toInt()) }
            val jpeg = ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            queue.add(Jpeg(jpeg, 8, 8))
            listener?.let { (l, ex) -> ex.execute { l.onImageAvailable(this) } }
        }

        override fun acquireLatestImage(): ImageProxy? = queue.removeLastOrNull().also { queue.clear() }
        override fun acquireNextImage(): ImageProxy? = queue.removeFirstOrNull()
        override fun close() {}
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getImageFormat() = fmt
        override fun getMaxImages() = max
        override fun getSurface() = surface
        override fun setOnImageAvailableListener(l: ImageReaderProxy.OnImageAvailableListener, ex: Executor) { listener = l to ex }
        override fun clearOnImageAvailableListener() { listener = null }
    }

    private class Jpeg(bytes: ByteArray, private val w: Int, private val h: Int) : ImageProxy {
        private val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }
        private var crop = Rect(0, 0, w, h)
        private val info: ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), 0)
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
        override fun getFormat() = android.graphics.ImageFormat.JPEG
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes() = arrayOf(plane)
        override fun getImageInfo() = info
        /**
         * No android.media.Image lies behind this proxy, unlike the images from CameraX's own
         * readers.
         */
        override fun getImage() = null
    }
}
