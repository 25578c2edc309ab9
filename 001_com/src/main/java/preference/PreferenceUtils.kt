/*
 * Opens the app's preference files by name, always in private mode, through one method and four
 * aliases that forward to it. Any of them given the same name reaches the same file.
 */
package preference

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    @JvmStatic
    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getPrivate(context: Context, name: String): SharedPreferences = getSharedPreferences(context, name)

    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences = getSharedPreferences(context, name)

    @JvmStatic
    fun getPrefs(context: Context, name: String): SharedPreferences = getSharedPreferences(context, name)

    @JvmStatic
    fun getPublic(context: Context, name: String): SharedPreferences = getSharedPreferences(context, name)
}
