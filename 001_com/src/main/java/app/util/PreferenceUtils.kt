package app.util

import android.content.Context
import android.content.SharedPreferences

/** The app's private preference files, under the name that the network code calls. */
object PreferenceUtils {
    @JvmStatic
    fun getPrefs(context: Context, name: String): SharedPreferences =
        preference.PreferenceUtils.getSharedPreferences(context, name)
}
