/*
 * Works out ages and age ranges from birthdays, converts between dates and timestamps, and reports
 * the age gate's events.
 */
package ageutil

import app.obsavik.EventReporter
import com.fenrivel.novel.rpc.model.AgeRange
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/** Ages from birthdays, and the time stamps the account keeps. */
object AgeDateUtils {
    /**
     * Returns seconds, not milliseconds; getSecondTimestamp uses the same unit.
     */
    fun getCurrentTimestamp(): Long = System.currentTimeMillis() / 1000

    fun getSecondTimestamp(date: Date): Long = date.time / 1000

    /** The full years from the birthday to today. */
    fun getAge(date: Date): Int {
        val birth = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        // The year difference drops by one when today's day of the year comes before the
        // birthday's. For a birthday ten years back on a later day of the year, 10 becomes 9.
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--
        return age
    }

    fun getAgeRange(date: Date): AgeRange = getAgeRangeByAge(getAge(date))

    /**
     * Bounds are checked in rising order and the first match wins. An age of 13 fails age < 13 and
     * lands in Between_13_15, 17 lands in Between_16_17, and 44 lands in Between_40_44.
     */
    fun getAgeRangeByAge(age: Int): AgeRange = when {
        age < 13 -> AgeRange.LessEqual_13
        age < 16 -> AgeRange.Between_13_15
        age < 18 -> AgeRange.Between_16_17
        age < 25 -> AgeRange.Between_18_24
        age < 30 -> AgeRange.Between_25_29
        age < 35 -> AgeRange.Between_30_34
        age < 40 -> AgeRange.Between_35_39
        age < 45 -> AgeRange.Between_40_44
        else -> AgeRange.GreaterEqual_18
    }
}

/** Milliseconds and dates. */
object TimeUtils {
    /**
     * Both helpers work in milliseconds, unlike the timestamps in seconds above.
     */
    fun toDate(timestamp: Long): Date = Date(timestamp)

    fun toTimestamp(date: Date): Long = date.time
}

/** Reports the age gate's steps. */
object AgeGateReporter {
    /**
     * Events without extra fields are sent with an empty JSON object.
     */
    private fun report(event: String, params: JSONObject = JSONObject()) = EventReporter.onEventJson(event, params)

    fun reportLaunch() = report("age_gate_launch")

    /**
     * settings is sent as its string form, so a null value becomes "null".
     */
    fun reportSettings(scene: String, settings: Any?) =
        report("age_gate_settings", JSONObject().put("scene", scene).put("settings", settings.toString()))

    fun reportAgeRangeDialogShow() = report("age_range_dialog_show")

    fun reportAgeDateDialogShow() = report("age_date_dialog_show")

    fun reportAgeBelowShow(from: String) = report("age_below_dialog_show", JSONObject().put("from", from))
}

/** Closes the app's pages. */
fun finishAllActivities() = app.runtime.finishAllActivities()
