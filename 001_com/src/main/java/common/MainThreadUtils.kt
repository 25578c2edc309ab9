/*
 * Queues runnables on the main looper, where they run later on the main thread.
 */
package common

import android.os.Handler
import android.os.Looper

object MainThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
