package app.visibility

import android.app.Application
import android.os.SystemClock
import app.network.response.Logger2
import com.fenrivel.baselib.sync.basetask.CustomTask
import java.util.Collections
import java.util.WeakHashMap

/**
 * Runs the start-up tasks on the calling thread, in the order they are launched, and logs how long each took.
 * An async task is only labelled so in the log: the periods it dispatches keep their order.
 */
object TaskScheduler {
    /** Runs the runnable on the main thread after the delay. */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(runnable, delayMillis)
    }

    private const val TAG = "TaskScheduler"
    private val cancelled = Collections.newSetFromMap(WeakHashMap<ITask, Boolean>())

    fun run(application: Application, task: ITask) {
        if (synchronized(cancelled) { task in cancelled }) return
        val start = SystemClock.elapsedRealtime()
        task.doInitialize(application)
        Logger2.d(TAG, "%s %s%s (%s) took %d ms", task.taskType, task.name, if (task.isAsync()) " async" else "",
            task.scene ?: "-", SystemClock.elapsedRealtime() - start)
    }

    /** Runs a custom task and gives back what it creates. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getResult(task: CustomTask<T>): T {
        if (synchronized(cancelled) { task in cancelled }) return null as T
        val start = SystemClock.elapsedRealtime()
        val result = task.create()
        Logger2.d(TAG, "%s %s (%s) took %d ms", task.taskType, task.name, task.scene, SystemClock.elapsedRealtime() - start)
        return result as T
    }

    fun cancel(task: ITask) {
        synchronized(cancelled) { cancelled.add(task) }
    }
}
