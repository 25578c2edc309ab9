package scheduler

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs work off the main thread: the default scheduler runs tasks one after another on a background thread.
 */
class TaskScheduler private constructor(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)

    /** Runs the runnable on the main thread after the delay. */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }

    companion object {
        private val sDefault by lazy {
            TaskScheduler(Executors.newSingleThreadExecutor { r -> Thread(r, "app-default").apply { isDaemon = true } })
        }
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getDefault(): TaskScheduler = sDefault

        @JvmStatic
        fun getInstance(): TaskScheduler = sDefault
    }
}
