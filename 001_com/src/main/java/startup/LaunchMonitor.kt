package startup

import android.os.SystemClock
import app.network.response.Logger2

/**
 * Marks the milestones of a launch with their time since start().
 */
object LaunchMonitor {
    private var start = 0L
    private val marks = LinkedHashMap<String, Long>()

    fun start() {
        start = SystemClock.elapsedRealtime()
        synchronized(marks) { marks.clear() }
    }

    fun mark(name: String) {
        val at = SystemClock.elapsedRealtime() - start
        synchronized(marks) { marks[name] = at }
        Logger2.i("LaunchMonitor", "%s: %d ms", name, at)
    }
}
