package app.mainthread

import app.network.response.Logger2
import scheduler.TaskScheduler

/**
 * Posts a named task to a TaskScheduler.
 */
object TaskSchedulerUtils {
    fun post(scheduler: TaskScheduler, name: String, runnable: Runnable) {
        Logger2.d("TaskSchedulerUtils", "post %s", name)
        scheduler.execute(runnable)
    }
}
