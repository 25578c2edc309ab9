package pushauth

import com.fenrivel.novel.push.auth.frequency.BasePushAuthDayData

/** All push-permission dialogs shown on one day (the day's start in millis). */
data class GlobalPushAuthDayData(
    override val day: Long,
    override var count: Int,
    override var updateTime: Long,
) : BasePushAuthDayData()

/** The result of one frequency check: allowed, or which limit stops it. */
data class PopSubManagerImpl(
    val isAllowed: Boolean,
    val isInContinuousClosedLimitPeriod: Boolean = false,
    val isInMinIntervalPeriod: Boolean = false,
    val isInMaxCountPeriod: Boolean = false,
    val isInWindowPeriod: Boolean = false,
    val isInStreakPeriod: Boolean = false,
)

/** Whether a scene's dialog may show: the global check, then the scene's. */
data class ShowCheckResult(
    val overall: Boolean,
    val globalResult: PopSubManagerImpl,
    val sceneResult: PopSubManagerImpl? = null,
) {
    fun isAllowed(): Boolean = overall
}
