package dialogqueue

import windowconfig.SubWindowConfig

/**
 * The window queues' limits: per page, per session and per day (-1: none), the time window that spaces
 * windows, and whether core windows go first.
 */
data class QueueConfig(
    val isTimeWindowEnabled: Boolean,
    val pageLimit: Int,
    val sessionLimit: Int,
    val dailyLimit: Int,
    val timeWindowSeconds: Int = 0,
    val corePriorityEnabled: Boolean,
) : SubWindowConfig {
    override fun describe(): String = toString()
}
