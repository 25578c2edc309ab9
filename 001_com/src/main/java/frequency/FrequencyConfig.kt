package frequency

/** At most [count] shows within the last [days] days. */
data class RecentDayFrequency(val count: Int, val days: Int) {
    fun days(): Int = days

    fun limit(): Int = count
}

/** In the first [before] days after install at most [max] shows; [over] is the limit after that. */
data class InstallDayRangeFrequency(val before: Int, val max: Int, val over: Int)

/** After [type] closes of the push dialog in a row, no dialog for [index] days. */
data class ToastUtils(val type: Int, val index: Int) {
    fun closedDays(): Int = index

    fun closedLimit(): Int = type
}

/** A day window from the install day: at most [limit] shows from day [startDays] to day [endDays]. */
data class DayWindow(val startDays: Int, val endDays: Int, val limit: Int) {
    fun startDays(): Int = startDays

    fun endDays(): Int = endDays

    fun limit(): Int = limit
}

/** The push-permission dialog's frequency limits; a null limit is not checked. */
data class FrequencyConfig(
    val count: Int? = null,
    val installDayRange: InstallDayRangeFrequency? = null,
    val recentDay: RecentDayFrequency? = null,
    val intervalMs: Long? = null,
    val toastUtils: ToastUtils? = null,
) {
    fun continuousClosedConfig(): ToastUtils? = toastUtils

    fun minIntervalMillis(): Long? = intervalMs?.takeIf { it > 0 }

    /** The most shows in one day. */
    fun maxCount(): Int? = count?.takeIf { it > 0 }

    fun windowConfig(): DayWindow? = installDayRange?.let { DayWindow(0, it.before - 1, it.max) }

    fun streakConfig(): RecentDayFrequency? = recentDay
}

/** The player's say: after [threshold] episodes, no dialog for [freezeDurationMs]; a dialog waits [delayMs]. */
data class PlayerConsumeConfig(val threshold: Int, val freezeDurationMs: Long, val delayMs: Long)
