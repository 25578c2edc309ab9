package threading

import app.network.response.Logger2
import scheduler.TaskScheduler

/**
 * Runs [block] on the main thread after [delayMillis]; [name] names it in the log.
 */
fun TaskScheduler.afterDelay(name: String, delayMillis: Long, block: () -> Unit) {
    postDelayed({
        Logger2.d("TaskScheduler", "run %s", name)
        block()
    }, delayMillis)
}
