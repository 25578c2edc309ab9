/*
 * Reports, once per process, whether the installed version code differs from the one stored by the
 * previous launch.
 */
package app.upgrade

import app.network.response.KeyValueStore
import com.fenrivel.baselib.sync.AppContextDelegator

/**
 * Compares the installed version with the one that last ran.
 */
object UpgradeChecker {
    private const val KEY_LAST_VERSION = "upgrade_checker_last_version"

    private val firstLaunchAfterUpgrade: Boolean by lazy {
        val context = AppContextDelegator.application
        val current = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        val last = KeyValueStore.getInstance().getLong(KEY_LAST_VERSION, -1L)
        KeyValueStore.getInstance().putLong(KEY_LAST_VERSION, current)
        // -1 means nothing was stored, as on a fresh install, which counts as no upgrade. For
        // example, stored 41 with installed 42 gives true.
        last != -1L && last != current
    }

    @JvmStatic
    fun isFirstLaunchAfterUpgrade(): Boolean = firstLaunchAfterUpgrade
}
