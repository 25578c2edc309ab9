package popup

import android.content.Context

/** When a user's popup was last shown, kept per user in the app's preferences. */
object PopupFrequencyControl {
    private fun prefs(context: Context) = context.getSharedPreferences("popup_frequency_control", Context.MODE_PRIVATE)

    fun hasNeverShown(context: Context, userId: String): Boolean = !prefs(context).contains(userId)

    fun getLastShowTime(context: Context, userId: String): Long = prefs(context).getLong(userId, 0L)

    /** Records a show now; with [clear], forgets the user's record instead. */
    fun clearRecord(context: Context, userId: String, clear: Boolean) {
        if (clear) clearUserFrequencyInfo(context, userId) else prefs(context).edit().putLong(userId, System.currentTimeMillis()).apply()
    }

    fun clearUserFrequencyInfo(context: Context, userId: String) = prefs(context).edit().remove(userId).apply()
}
