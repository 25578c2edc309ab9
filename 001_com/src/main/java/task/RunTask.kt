package task

import app.network.response.Logger2
import scheduler.TaskScheduler

/** Runs the named block on this scheduler; a failure is logged under the name. */
fun TaskScheduler.postTask(tag: String, block: () -> Unit) = runTask(tag, block)

fun TaskScheduler.runTask(tag: String, block: () -> Unit) {
    execute {
        try {
            block()
        } catch (e: Exception) {
            Logger2.e(tag, "task failed", e)
        }
    }
}
