package app.visibility

import android.os.Handler
import android.os.Looper

/**
 * Runs start-up work on the main thread after a delay.
 */
object DelayedTaskExecutor {
    private val main = Handler(Looper.getMainLooper())

    fun postDelayed(task: Runnable, delayMillis: Long) {
        main.postDelayed(task, delayMillis)
    }

    /** With [whenIdle], the task waits after the delay until the main thread has nothing else to do. */
    fun postDelayed(task: Runnable, delayMillis: Long, whenIdle: Boolean) {
        if (!whenIdle) return postDelayed(task, delayMillis)
        main.postDelayed({ Looper.myQueue().addIdleHandler { task.run(); false } }, delayMillis)
    }
}
