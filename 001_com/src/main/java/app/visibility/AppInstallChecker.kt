package app.visibility

import android.content.pm.PackageManager
import app.network.response.KeyValueStore
import com.fenrivel.baselib.base.BaseApplication

/**
 * Whether this process is the first launch since the app was installed, and whether a sign-in
 * partner's app is installed on the device.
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

    /** Whether the launch's first page was the splash or an SDK entry; null until the first page is created. */
    @Volatile
    var firstPageIsEntry: Boolean? = null
        private set

    fun isFirstPageRecorded(): Boolean = firstPageIsEntry != null

    fun recordFirstPage(isEntry: Boolean) {
        firstPageIsEntry = isEntry
    }

    @JvmStatic
    fun isNewFirstLaunch(): Boolean = firstLaunchAfterInstall

    @JvmStatic
    fun isFacebookInstalled(): Boolean = isInstalled("com.facebook.katana")

    @JvmStatic
    fun isTiktokInstalled(): Boolean =
        isInstalled("com.zhiliaoapp.musically") || isInstalled("com.ss.android.ugc.trill")

    /** Whether the Twitter (X) app is installed, the one share target that takes text with an image. */
    @JvmStatic
    fun isAppInstalled(): Boolean = isInstalled("com.twitter.android")

    private fun isInstalled(packageName: String): Boolean = try {
        BaseApplication.getAppContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
