/*
 * Formats epoch milliseconds by a pattern, using the US locale and the default time zone.
 */
package bookutils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    @JvmStatic
    fun format(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(timeMillis))
}
