package app.visibility

import app.network.response.KeyValueStore

/**
 * Whether this process is the first launch since the app was installed.
 */
object AppInstallChecker {
    private const val KEY_LAUNCHED = "app_install_checker_launched"

    private val firstLaunchAfterInstall: Boolean by lazy {
        val first = !KeyValueStore.getInstance().getBoolean(KEY_LAUNCHED, false)
        KeyValueStore.getInstance().putBoolean(KEY_LAUNCHED, true)
        first
    }

    @JvmStatic
    fun isFirstLaunchAfterInstall(): Boolean = firstLaunchAfterInstall

    @JvmStatic
    fun isFirstInstall(): Boolean = firstLaunchAfterInstall
}
