/*
 * Keeps one running total per node. record and totalOf are synchronized, so several threads can
 * add durations at once.
 */
package monitormodel

/**
 * Sums the recorded durations of its nodes, in milliseconds.
 */
class MonitorTracer(val name: String, val nodes: Set<MonitorNode>) {
    private val totals = HashMap<MonitorNode, Long>()

    fun findNode(nodeName: String): MonitorNode? = nodes.firstOrNull { it.name == nodeName }

    @Synchronized
    fun record(node: MonitorNode, duration: Long) {
        // A node seen for the first time starts at 0: recording 5 and then 7 gives 12.
        totals[node] = (totals[node] ?: 0L) + duration
    }

    @Synchronized
    fun totalOf(node: MonitorNode): Long = totals[node] ?: 0L
}
