package utils

import dateutil.DateHelper
import java.util.concurrent.TimeUnit

object DateUtils {
    /** Calendar days from the day of [fromMillis] to the day of [toMillis]: 0 on the same day. */
    fun naturalDaysBetween(fromMillis: Long, toMillis: Long): Int =
        Math.round((DateHelper.startOfDay(toMillis) - DateHelper.startOfDay(fromMillis)).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
}
