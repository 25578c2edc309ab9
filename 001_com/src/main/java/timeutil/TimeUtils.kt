package timeutil

import dateutil.DateHelper

object TimeUtils {
    fun getTodayStartMillis(): Long = DateHelper.getTodayDate()

    /** The start of the day [days] days before the day of the time. */
    fun getDayStartMillisBefore(timeMillis: Long, days: Int): Long = DateHelper.offsetDate(DateHelper.startOfDay(timeMillis), -days)
}
