package frequencyconfig

/** At most [limit] shows within the last [days] days. */
data class FrequencyLimit(val limit: Int, val days: Int) {
    val maxCount: Int get() = limit
}

/** At most [limit] shows while the app's install age is between [minDay] and [maxDay] days. */
data class InstallDayRange(val minDay: Int, val maxDay: Int, val limit: Int)

/** At most [maxCount] shows between the days [startDayOffset] and [endDayOffset] from today. */
data class DayRangeLimit(val startDayOffset: Int, val endDayOffset: Int, val maxCount: Int)

/** The limits of one frequency rule; a null limit is not checked. */
data class FrequencyConfig(
    val totalLimit: Int? = null,
    val installDayRange: InstallDayRange? = null,
    val recentDayLimit: FrequencyLimit? = null,
    val intervalTime: Long? = null,
    val dailyLimit: Int? = null,
    val dayRangeLimit: DayRangeLimit? = null,
) {
    /** The frequency checks read the limits under these names. */
    val recentDaysLimit: FrequencyLimit? get() = recentDayLimit
    val intervalMillis: Long? get() = intervalTime
}

/** How much the user must have watched today: [threshold] episodes of one series, or [durationMillis] of play. */
data class PlayerConsumeConfig(val threshold: Int, val durationMillis: Long) {
    val minPlayedEpisodeCount: Int get() = threshold
    val minWatchTime: Long get() = durationMillis
}
