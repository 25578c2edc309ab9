package app.visibility

/**
 * Cancels a task that has not run yet: TaskScheduler skips it from then on.
 */
class TaskHandle(private val task: ITask) {
    fun cancel() {
        TaskScheduler.cancel(task)
    }
}
