/*
 * Logs each task start and stop with the current running count, and keeps a sum of the registered
 * pending counts that reportPending logs next to the count it is given. running is a
 * LinkedHashSet, so a name started twice is counted once, and stopping a name that is not running
 * changes nothing.
 */
package session

import app.network.response.Logger2
import tracking.TaskTracker

/** Keeps the running task names and the pending count, and logs each change. */
class SessionTracker : TaskTracker {
    private val running = LinkedHashSet<String>()
    private var pending = 0

    override fun onTaskStarted(name: String) {
        running.add(name)
        Logger2.i(TAG, "task started: $name, running=${running.size}")
    }

    override fun onTaskStopped(name: String, reason: String) {
        running.remove(name)
        Logger2.i(TAG, "task stopped: $name ($reason), running=${running.size}")
    }

    override fun incrementPending(count: Int) {
        pending += count
    }

    override fun reportPending(count: Int) {
        Logger2.i(TAG, "pending=$count of $pending registered, running=${running.size}")
    }

    private companion object {
        const val TAG = "SessionTracker"
    }
}
