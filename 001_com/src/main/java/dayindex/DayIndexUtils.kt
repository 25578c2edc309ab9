package dayindex

import dateutil.DateHelper
import java.util.concurrent.TimeUnit

/** Days as numbers: the local day of a time, counted from the epoch. */
object DayIndexUtils {
    fun dayIndex(timeMillis: Long): Int {
        val start = DateHelper.startOfDay(timeMillis)
        return TimeUnit.MILLISECONDS.toDays(start + java.util.TimeZone.getDefault().getOffset(start)).toInt()
    }

    fun currentDay(): Int = dayIndex(System.currentTimeMillis())

    /** The day [days] days after the day of the time. */
    fun shiftDays(timeMillis: Long, days: Int): Int = dayIndex(timeMillis) + days

    fun shiftDaysBack(dayIndex: Int, days: Int): Int = dayIndex - days
}
