package dateformat

import java.text.SimpleDateFormat
import java.util.Locale

/** The date formats that the account keeps. */
object DateFormats {
    fun getBirthdayFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
}
