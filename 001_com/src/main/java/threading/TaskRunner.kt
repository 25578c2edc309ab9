package threading

import task.TaskScheduler

/** Runs a named task on the main thread: at once when already there, else posted to it. */
object TaskRunner {
    fun runOnMainThread(task: () -> Unit, name: String) = TaskScheduler.getInstance().runOnMain(Runnable(task))
}
