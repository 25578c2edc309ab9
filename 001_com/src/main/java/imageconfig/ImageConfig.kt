package imageconfig

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Holds the application context for the image setup. */
class AppContextHolder private constructor() {
    val appContext: Context
        get() = BaseApplication.getAppContext()

    companion object {
        private val instance = AppContextHolder()

        @JvmStatic
        fun get(): AppContextHolder = instance
    }
}

/** Makes what the image pipeline's decoders run on. */
class ImageConfigFactory(val context: Context) {
    /** One background thread for decoding extra formats. */
    val decoderExecutor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "image-decoder") } }
}
