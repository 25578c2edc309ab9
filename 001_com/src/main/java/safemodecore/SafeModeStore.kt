/*
 * Keeps the safe-mode counters and flags in a private SharedPreferences file. Every setter writes
 * with commit, so the value is on disk before it returns. That matters because SafeModeHandler
 * calls these setters from the uncaught-exception handler, before the previous handler runs.
 */
package safemodecore

import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.baselib.sync.AppContextDelegator

/**
 * The safe-mode state that survives a crash: crashes since the last good start, launches, and the last event.
 */
object SafeModeStore {
    private const val NAME = "safe_mode"
    private const val KEY_CRASH_NUM = "last_crash_num"
    private const val KEY_LAUNCH_COUNT = "launch_count"
    private const val KEY_NEED_SAFE_MODE = "need_in_safe_mode"
    private const val KEY_LAST_TAG = "last_tag"

    /**
     * Read afresh from the base context on each access. The getters default to zero, false or an
     * empty string when a key is unset.
     */
    private val prefs: SharedPreferences
        get() = AppContextDelegator.baseContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Safe mode is on for this app. */
    fun enableSafeMode(): Boolean = true

    fun getLastCrashNum(): Int = prefs.getInt(KEY_CRASH_NUM, 0)
    fun setLastCrashNum(value: Int) = prefs.edit().putInt(KEY_CRASH_NUM, value).commit()
    fun getLaunchCount(): Int = prefs.getInt(KEY_LAUNCH_COUNT, 0)
    fun setLaunchCount(value: Int) = prefs.edit().putInt(KEY_LAUNCH_COUNT, value).commit()
    fun needInSafeMode(): Boolean = prefs.getBoolean(KEY_NEED_SAFE_MODE, false)
    fun setNeedInSafeMode(value: Boolean) = prefs.edit().putBoolean(KEY_NEED_SAFE_MODE, value).commit()
    fun getLastTag(): String = prefs.getString(KEY_LAST_TAG, "").orEmpty()
    fun recordEvent(tag: String) = prefs.edit().putString(KEY_LAST_TAG, tag).commit()
}
