package trace

import android.os.SystemClock

/**
 * Marks the launch's milestones with the time since boot at which each was first reached.
 */
object InitTracer {
    private val marks = LinkedHashMap<String, Long>()

    @Synchronized
    fun mark(name: String) {
        marks.getOrPut(name) { SystemClock.elapsedRealtime() }
    }

    @Synchronized
    fun getMarks(): Map<String, Long> = LinkedHashMap(marks)
}
