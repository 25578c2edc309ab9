package imageconfig

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Makes what the image pipeline's decoders run on. */
class ImageConfigFactory(val context: Context) {
    /** One background thread for decoding extra formats. */
    val decoderExecutor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "image-decoder") } }
}
