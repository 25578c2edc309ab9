package rewardadcallback

/**
 * Told how a task's reward ad ended: shown, failed, or cancelled by the task page.
 */
interface RewardAdCallback {
    fun onShow(taskId: Long)

    fun onFailed(taskId: Long, code: Int, message: String)

    fun onCancel(taskId: Long)
}
