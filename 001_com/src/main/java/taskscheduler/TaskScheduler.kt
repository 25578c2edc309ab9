package taskscheduler

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread once the current start-up pass (the message being handled) is over.
 */
class TaskScheduler private constructor() {
    companion object {
        private val INSTANCE = TaskScheduler()

        fun getInstance(): TaskScheduler = INSTANCE
    }

    private val main = Handler(Looper.getMainLooper())

    fun addAfterCreate(task: () -> Unit) {
        main.post(task)
    }
}
