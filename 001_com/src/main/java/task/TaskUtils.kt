package task

/** Cancels a task posted to the TaskScheduler. */
object TaskUtils {
    fun cancel(task: Runnable, markDone: Boolean) = TaskScheduler.getInstance().cancel(task, markDone)
}
