package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's private preference files by name.
 */
object PrefsUtils {
    @JvmStatic
    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
