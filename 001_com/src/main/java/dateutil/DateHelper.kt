package dateutil

import java.util.Calendar

/** Days as the local midnight that starts them, in milliseconds. */
object DateHelper {
    fun startOfDay(timeMillis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun getTodayDate(): Long = startOfDay(System.currentTimeMillis())

    /** The day [days] days after [day] (before it when negative). */
    fun offsetDate(day: Long, days: Int): Long = Calendar.getInstance().apply {
        timeInMillis = day
        add(Calendar.DAY_OF_YEAR, days)
    }.timeInMillis
}
