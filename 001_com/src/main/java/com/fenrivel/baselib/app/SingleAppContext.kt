package com.fenrivel.baselib.app

import android.content.Context
import android.os.Build

/**
 * The app's identity as its package and its app id give it.
 */
class SingleAppContext private constructor(context: Context) {
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
    val version: String? = packageInfo.versionName
    val updateVersionCode: Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    val aid: Int = AID
    /** The id that device registration gives; this build registers no device. */
    val serverDeviceId: String? = null

    companion object {
        /** The app id that the analytics service knows the app by. */
        const val AID = 0

        @Volatile
        private var instance: SingleAppContext? = null

        @JvmStatic
        fun inst(context: Context): SingleAppContext =
            instance ?: synchronized(this) { instance ?: SingleAppContext(context.applicationContext).also { instance = it } }
    }
}
