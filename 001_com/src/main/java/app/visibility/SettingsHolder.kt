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
    val isFrescoSupported: Boolean
        get() = prefs?.getBoolean("is_fresco_supported", true) ?: true
}
