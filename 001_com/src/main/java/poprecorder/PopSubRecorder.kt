/*
 * Counts how often a pop-up was shown in each scene and stamps the last show time, in a private
 * preferences file.
 */
package poprecorder

import android.content.Context

/**
 * Keeps, per pop-up scene, how often and when it was last shown.
 */
object PopSubRecorder {
    private fun prefs(context: Context) = context.getSharedPreferences("pop_sub_recorder", Context.MODE_PRIVATE)

    @JvmStatic
    fun recordShown(context: Context, scene: String) {
        val prefs = prefs(context)
        // The stored count is read and raised by one, so 2 becomes 3, and apply saves the change
        // in the background.
        prefs.edit()
            .putInt("count_$scene", prefs.getInt("count_$scene", 0) + 1)
            .putLong("time_$scene", System.currentTimeMillis())
            .apply()
    }

    @JvmStatic
    fun shownCount(context: Context, scene: String): Int = prefs(context).getInt("count_$scene", 0)
}
