package app.mainthread

import android.os.Handler
import android.os.Looper
import scheduler.TaskScheduler

/**
 * Runs a named block on the main thread (at once when already there); the scheduler names the session it belongs to.
 */
object MainThreadRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun runWith(scheduler: TaskScheduler, name: String, block: () -> Unit) = post(scheduler, name, block)

    @JvmStatic
    fun post(scheduler: TaskScheduler, name: String, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
