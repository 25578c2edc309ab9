package task

import android.os.Handler
import android.os.Looper
import app.mainthread.ActionConsumer
import io.reactivex.schedulers.Schedulers

/** Runs work on the main thread (now or later) or in the background; a delayed action can be cancelled. */
class TaskScheduler private constructor() {
    companion object {
        private val INSTANCE = TaskScheduler()

        fun getInstance(): TaskScheduler = INSTANCE

        fun getScheduler(): TaskScheduler = INSTANCE
    }

    private val main = Handler(Looper.getMainLooper())
    private val posted = HashMap<Runnable, Runnable>()

    fun postDelayed(task: Runnable, delayMillis: Long) {
        val wrapper = Runnable {
            synchronized(posted) { posted.remove(task) }
            task.run()
            (task as? ActionConsumer<*>)?.markDone()
        }
        synchronized(posted) { posted[task] = wrapper }
        main.postDelayed(wrapper, delayMillis)
    }

    fun cancel(task: Runnable, markDone: Boolean) {
        synchronized(posted) { posted.remove(task) }?.let { main.removeCallbacks(it) }
        if (markDone) (task as? ActionConsumer<*>)?.markDone()
    }

    fun runOnMain(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }

    fun runOnBackground(task: Runnable) {
        Schedulers.io().scheduleDirect(task)
    }
}

/** A named piece of work for the scheduler. */
abstract class NamedTask(val name: String) : Runnable
