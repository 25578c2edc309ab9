package app.network.response

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.concurrent.TTExecutors

/**
 * Delayed work on the main looper, and background work on the app's normal executor.
 */
object BackgroundExecutor {
    private val backgroundHandler by lazy { Handler(android.os.HandlerThread("background").apply { start() }.looper) }

    /** The handler of the app's background thread. */
    @JvmStatic
    fun get(): Handler = backgroundHandler

    @JvmStatic
    fun getMainHandler(): Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        getMainHandler().postDelayed(runnable, delayMillis)
    }

    /** Starts the background executor ahead of its first task; the argument is unused. */
    @JvmStatic
    fun init(config: Any?) {
        TTExecutors.getNormalExecutor()
    }

    @JvmStatic
    fun io(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun from(executor: java.util.concurrent.Executor): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.from(executor)

    @JvmStatic
    fun execute(runnable: Runnable) {
        TTExecutors.getNormalExecutor().execute(runnable)
    }
}
