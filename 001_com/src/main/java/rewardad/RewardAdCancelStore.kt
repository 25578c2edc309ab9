package rewardad

import java.util.concurrent.ConcurrentHashMap

/**
 * The task ids whose reward ad the task page cancelled: their loads end as cancelled.
 */
class RewardAdCancelStore {
    private val cancelled = ConcurrentHashMap.newKeySet<Long>()

    fun cancel(taskId: Long) {
        cancelled.add(taskId)
    }

    fun isCancelled(taskId: Long): Boolean = taskId in cancelled
}
