package app.network.response

import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.baselib.sync.AppContextDelegator

/**
 * The app's persistent key-value store, kept in the application's shared preferences.
 */
class KeyValueStore private constructor(private val prefs: SharedPreferences) {
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)
    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()
    fun setLaunchTime(time: Long) = putLong("launch_time", time)

    /** Entries are written here without an expiry, so none has expired. */
    fun clearExpired() {}

    /** Writes the pending changes to disk now. */
    fun flush() { prefs.edit().commit() }

    companion object {
        private const val NAME = "app_key_value_store"

        @get:JvmName("instance")
        val instance: KeyValueStore by lazy {
            KeyValueStore(AppContextDelegator.baseContext.getSharedPreferences(NAME, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): KeyValueStore = instance

        fun global(): KeyValueStore = instance

        /** The store, for callers that reach it through the companion. */
        fun store(): KeyValueStore = instance

        fun getStore(): KeyValueStore = instance

        val store: KeyValueStore @JvmName("storeInstance") get() = instance
    }
}
