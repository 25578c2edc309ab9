package util

import java.util.Calendar

object DateUtils {
    /** Whether both times fall on the same local calendar day. */
    fun isSameDay(time: Long, otherTime: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = time }
        val b = Calendar.getInstance().apply { timeInMillis = otherTime }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
