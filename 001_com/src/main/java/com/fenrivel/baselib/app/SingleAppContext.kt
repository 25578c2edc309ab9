package com.fenrivel.baselib.app

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.fenrivel.baselib.R
import com.ss.android.common.applog.AppLog

/**
 * The app's identity as SDKs are told it: app id, name, version and the device id.
 */
class SingleAppContext(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val packageInfo by lazy { this.context.packageManager.getPackageInfo(this.context.packageName, 0) }

    val aid: Int get() = context.resources.getInteger(R.integer.app_aid)
    val appName: String get() = context.applicationInfo.loadLabel(context.packageManager).toString()
    val version: String get() = packageInfo.versionName ?: ""
    val updateVersionCode: Long get() = PackageInfoCompat.getLongVersionCode(packageInfo)
    /** The distribution channel that this build was made for. */
    val channel: String get() = context.getString(R.string.app_channel)
    val deviceId: String get() = serverDeviceId
    val serverDeviceId: String
        get() {
            return AppLog.getServerDeviceId() ?: ""
        }

    companion object {
        /** The region code that the launch settled on (see LocationManagerInitializer). */
        @Volatile
        @JvmStatic
        var clientRegionCode: String? = null

        @JvmStatic
        fun inst(context: Context): SingleAppContext = SingleAppContext(context)
    }
}
