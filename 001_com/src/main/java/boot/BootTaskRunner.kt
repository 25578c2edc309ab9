package boot

import java.util.concurrent.ConcurrentLinkedQueue

/** Start-up work that waits until the user has passed the age gate. */
object BootTaskRunner {
    private val pending = ConcurrentLinkedQueue<Runnable>()

    fun runPendingTasks() {
        while (true) (pending.poll() ?: return).run()
    }
}
