package taskutil

import app.network.response.Logger2
import java.util.concurrent.Executor

/**
 * Runs the block on the executor in a task named for the log; a failure is logged, not thrown.
 */
fun executeNamedTask(executor: Executor, name: String, block: () -> Unit) {
    executor.execute {
        try {
            block()
        } catch (e: Exception) {
            Logger2.e("NamedTask", "%s failed", name, e)
        }
    }
}
