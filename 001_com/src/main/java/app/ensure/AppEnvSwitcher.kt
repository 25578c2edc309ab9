package app.ensure

import app.network.response.KeyValueStore

/**
 * The server environment that the app talks to: release unless a debug build switched it. A test or staging
 * environment may name the language that its pages show.
 */
class AppEnvSwitcher private constructor() {
    private fun env(): String = KeyValueStore.getInstance().getString(KEY_ENV, ENV_RELEASE) ?: ENV_RELEASE

    fun isTestEnv(): Boolean = env() == ENV_TEST

    /** Whether a debug build switched away from the release environment. */
    fun isEnabled(): Boolean = env() != ENV_RELEASE

    /** Whether a debug build switched to the test or staging environment. */
    fun isDebugEnv(): Boolean = isEnabled()

    fun isStagingEnv(): Boolean = env() == ENV_STAGING

    fun getEnvLanguageTag(): String? = KeyValueStore.getInstance().getString(KEY_LANGUAGE, null)

    /** The region that a debug build pretends to be in; null until one is set. */
    fun getDebugRegionCode(): String? = KeyValueStore.getInstance().getString(KEY_DEBUG_REGION, null)

    fun setDebugRegionCode(code: String?) = KeyValueStore.getInstance().putString(KEY_DEBUG_REGION, code)

    fun isDebugLanguageEnabled(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_DEBUG_LANGUAGE, false)

    fun setDebugLanguageEnabled(enabled: Boolean) = KeyValueStore.getInstance().putBoolean(KEY_DEBUG_LANGUAGE, enabled)

    fun isEngLanguageEnabled(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_ENG_LANGUAGE, false)

    fun setEngLanguageEnabled(enabled: Boolean) = KeyValueStore.getInstance().putBoolean(KEY_ENG_LANGUAGE, enabled)

    /** The language that the test environment's pages show; empty clears it. */
    fun setLanguageOverride(languageTag: String) =
        KeyValueStore.getInstance().putString(KEY_LANGUAGE, languageTag.ifEmpty { null })

    /** A debug switch that a debug build set under key; off until set. */
    fun getBoolean(key: String): Boolean = KeyValueStore.getInstance().getBoolean(key, false)

    fun getBooleanFrom(key: String): Boolean = getBoolean(key)

    /** The debug switch that asks the server for translation keys. */
    fun isTranslateDebug(): Boolean = getBoolean(KEY_TRANSLATE_DEBUG)

    /** A debug switch that turns the book data caches off. */
    fun isCacheDisabled(): Boolean = getBoolean(KEY_CACHE_DISABLED)

    /** Whether the VIP product list travels encrypted (a switch; off unless turned on). */
    fun isEncryptEnabled(): Boolean = getBoolean(KEY_ENCRYPT)

    fun isPpeEnv(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_PPE, false)

    fun setPpeEnabled(enabled: Boolean) = KeyValueStore.getInstance().putBoolean(KEY_PPE, enabled)

    fun getPpeEnvName(): String = KeyValueStore.getInstance().getString(KEY_PPE_ENV, "") ?: ""

    fun setPpeEnv(name: String) = KeyValueStore.getInstance().putString(KEY_PPE_ENV, name)

    /** The debug environment's inner watch time, in seconds (5 minutes unless set). */
    fun getInnerWatchTimeSeconds(): Int = KeyValueStore.getInstance().getInt(KEY_INNER_WATCH_TIME, 300)

    /** The debug panel's switches. */
    class DebugSwitches(val debugRenewal: Boolean)

    companion object {
        /** The debug panel's switches as they are now; the renewal popup skips its rules when debugRenewal is on. */
        val debugManager = java.util.function.Supplier { DebugSwitches(KeyValueStore.getInstance().getBoolean(KEY_DEBUG_RENEWAL, false)) }
        private const val KEY_DEBUG_RENEWAL = "app_env_debug_renewal"
        private const val KEY_INNER_WATCH_TIME = "app_env_inner_watch_time"
        private const val KEY_TRANSLATE_DEBUG = "app_env_translate_debug"
        private const val KEY_PPE = "app_env_ppe"
        private const val KEY_ENCRYPT = "app_env_encrypt"
        private const val KEY_CACHE_DISABLED = "app_env_cache_disabled"
        private const val KEY_PPE_ENV = "app_env_ppe_name"
        private const val KEY_ENV = "app_env"
        private const val KEY_LANGUAGE = "app_env_language_tag"
        private const val KEY_DEBUG_REGION = "app_env_debug_region"
        private const val KEY_DEBUG_LANGUAGE = "app_env_debug_language"
        private const val KEY_ENG_LANGUAGE = "app_env_eng_language"
        private const val ENV_RELEASE = "release"
        private const val ENV_TEST = "test"
        private const val ENV_STAGING = "staging"

        @get:JvmName("instance")
        val instance: AppEnvSwitcher by lazy { AppEnvSwitcher() }

        @JvmStatic
        fun getInstance(): AppEnvSwitcher = instance

        @JvmStatic
        fun isDebugMode(): Boolean = instance.isEnabled()

        fun get(): AppEnvSwitcher = instance

        fun prefs(): AppEnvSwitcher = instance
    }
}
