package app.ensure

import app.network.response.KeyValueStore

/**
 * The server environment that the app talks to: release unless a debug build switched it. A test or staging
 * environment may name the language that its pages show.
 */
class AppEnvSwitcher private constructor() {
    private fun env(): String = KeyValueStore.getInstance().getString(KEY_ENV, ENV_RELEASE) ?: ENV_RELEASE

    fun isTestEnv(): Boolean = env() == ENV_TEST

    fun isStagingEnv(): Boolean = env() == ENV_STAGING

    fun getEnvLanguageTag(): String? = KeyValueStore.getInstance().getString(KEY_LANGUAGE, null)

    companion object {
        private const val KEY_ENV = "app_env"
        private const val KEY_LANGUAGE = "app_env_language_tag"
        private const val ENV_RELEASE = "release"
        private const val ENV_TEST = "test"
        private const val ENV_STAGING = "staging"

        val instance: AppEnvSwitcher by lazy { AppEnvSwitcher() }
    }
}
