package app.network.response

import java.util.Calendar

/** Whether a time in milliseconds falls on today's calendar date, in the device's time zone. */
object InstallDayChecker {
    @JvmStatic
    fun isToday(timeMillis: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val now = Calendar.getInstance()
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
