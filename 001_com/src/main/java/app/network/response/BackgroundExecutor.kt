package app.network.response

import android.os.Handler
import android.os.Looper

/**
 * Delayed work on the main looper.
 */
object BackgroundExecutor {
    @JvmStatic
    fun getMainHandler(): Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        getMainHandler().postDelayed(runnable, delayMillis)
    }
}
