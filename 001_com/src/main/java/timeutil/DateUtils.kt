package timeutil

object DateUtils {
    /** The start of the day [days] days before the day of the time. */
    fun subtractDays(timeMillis: Long, days: Int): Long = TimeUtils.getDayStartMillisBefore(timeMillis, days)
}
