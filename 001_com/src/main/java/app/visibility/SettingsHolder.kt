package app.visibility

import android.content.Context
import android.content.SharedPreferences

/**
 * The local settings that the launch reads before the server's settings arrive.
 */
object SettingsHolder {
    private const val NAME = "settings_holder"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /** Whether the launch runs ByteBenchInitializerV2 instead of ByteBenchInitializer. */
    fun useByteBenchV2(): Boolean = prefs?.getBoolean("use_bytebench_v2", false) ?: false

    /** Whether the account SDK's token set-up runs on the default scheduler instead of inline. */
    fun enableAsyncAccountInit(): Boolean = prefs?.getBoolean("enable_async_account_init", false) ?: false

    /** Whether the app binds its own Fresco services; on unless the local setting turns it off. */
    /** Whether Nuwa calms the GC down on Samsung devices with Android 5.1. */
    fun isSamsungFixEnabled(): Boolean = prefs?.getBoolean("samsung_fix_enabled", false) ?: false

    /** Whether the launch starts Pia through PiaInitTaskV2 instead of PiaInitTask. */
    fun isPiaEnabled(): Boolean = prefs?.getBoolean("pia_enabled", false) ?: false

    /** The shared thread pool's setting (ThreadPoolOptV452Model as JSON) kept for the next launch; empty: none. */
    fun getThreadPoolOptConfig(): String = prefs?.getString("thread_pool_opt_config", "") ?: ""

    /** Whether logging is cut down to errors (null: not set). */
    fun isLogReduced(): Boolean? = prefs?.takeIf { it.contains("log_reduced") }?.getBoolean("log_reduced", false)

    /** The crash-fix mode that the last launch kept (SettingsSync); 1 and 3 take the bad-token fix. */
    val crashMode: Int
        get() = prefs?.getInt("crash_mode", 0) ?: 0

    /** The start-up mode that the launch experiment gives (0: normal). */
    fun getStartMode(): Int = prefs?.getInt("start_mode", 0) ?: 0

    val isFrescoSupported: Boolean
        get() = prefs?.getBoolean("is_fresco_supported", true) ?: true
}
