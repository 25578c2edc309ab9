package monitormodel

/**
 * A named step that a tracer times; a once node is timed only on its first call per item view.
 */
data class MonitorNode(val name: String, private val once: Boolean = false) {
    fun isOnce(): Boolean = once
}
