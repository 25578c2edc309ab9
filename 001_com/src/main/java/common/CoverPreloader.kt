/*
 * Checks that a cover URL downloads and decodes, timing the attempt and reporting the result on
 * the main thread. Each call starts its own thread.
 */
package common

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.network.response.Logger2
import com.fenrivel.novel.feature.coldboot.undertake.CoverPreloadListener
import com.fenrivel.novel.feature.coldboot.undertake.CoverPreloadResult
import java.net.URL
import kotlin.concurrent.thread

/** Loads a cover off the main thread and tells the listener on the main thread whether it decoded. */
object CoverPreloader {
    fun preloadCover(
        url: String,
        width: Int?,
        height: Int?,
        listener: CoverPreloadListener?,
        callerContext: Any?,
        tag: String,
    ) {
        // The time counts from the call, so both the thread start and the download fall within it.
        val start = SystemClock.elapsedRealtime()
        thread(name = "cover-preload") {
            val loaded = try {
                // A stream that decodes to no bitmap counts as a failure, as does a thrown
                // exception, which is also logged.
                URL(url).openStream().use { BitmapFactory.decodeStream(it) } != null
            } catch (e: Exception) {
                Logger2.log(tag, "[preloadCover] failed: %s", e.message)
                false
            }
            val result = CoverPreloadResult(loaded, SystemClock.elapsedRealtime() - start)
            Handler(Looper.getMainLooper()).post { listener?.onResult(result) }
        }
    }
}
