package app.network.response

import android.app.Activity
import android.os.Build

object BitnessChecker {
    /** Whether the app runs as a 64-bit process. */
    @JvmStatic
    fun is64Bit(): Boolean = android.os.Process.is64Bit() || Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() && Build.SUPPORTED_32_BIT_ABIS.isEmpty()

    @JvmStatic
    fun is64BitApp(): Boolean = is64Bit()

    /** Whether the device shows a virtual navigation bar (the platform's config_showNavigationBar). */
    @JvmStatic
    fun hasNavBar(activity: Activity?): Boolean {
        val res = activity!!.resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && res.getBoolean(id)
    }

    private const val KEY_INSTALL_TIME = "local_install_time"

    /** The install time recorded on this device: the first time it is asked for, then kept. */
    @JvmStatic
    fun getInstallTime(): Long {
        val store = KeyValueStore.getInstance()
        val recorded = store.getLong(KEY_INSTALL_TIME, 0L)
        if (recorded > 0L) return recorded
        val now = System.currentTimeMillis()
        store.putLong(KEY_INSTALL_TIME, now)
        return now
    }

    /** Whether this device is one of the listed models. */
    @JvmStatic
    fun isBlacklisted(models: List<String>?): Boolean = models?.contains(Build.MODEL) == true

    @JvmStatic
    fun getLocalInstallTime(): Long = getInstallTime()
}
