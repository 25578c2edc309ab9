package task

import scheduler.TaskScheduler

/** Runs a named block on a scheduler; a failure is logged under the name. */
object TaskRunner {
    fun execute(scheduler: TaskScheduler, name: String, block: () -> Unit) = scheduler.runTask(name, block)
}
