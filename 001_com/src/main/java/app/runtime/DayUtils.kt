/*
 * Tells whether a timestamp falls on today's calendar day in the device's default time zone.
 */
package app.runtime

import java.util.Calendar

/**
 * Calendar days in the device's time zone.
 */
object DayUtils {
    @JvmStatic
    fun isToday(timeMillis: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val now = Calendar.getInstance()
        // Year and day-of-year must both match, so the same date in another year does not count.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
