package com.fenrivel.novel.push.auth.utils

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import app.network.response.BitnessChecker
import com.fenrivel.baselib.base.BaseApplication
import com.ss.android.common.applog.AppLog
import dateutil.DateHelper
import runtime.AppRuntime
import java.util.concurrent.TimeUnit

/** What the push-permission rules read of the app and the device. */
object PushAuthUtils {
    /** The day the app was installed on this device, the base of the install-day windows. */
    fun baseTimeMillis(): Long = DateHelper.startOfDay(BitnessChecker.getInstallTime())

    /** Whole days since the install day. */
    fun registerDays(): Int = TimeUnit.MILLISECONDS.toDays(DateHelper.getTodayDate() - baseTimeMillis()).toInt()

    /** The app's own dialog only helps while notifications are off. */
    fun isCustomDialogAllowed(): Boolean = !NotificationManagerCompat.from(BaseApplication.context).areNotificationsEnabled()

    /** The device's bucket (0-99) for the user-division rules, from its device id. */
    fun getDeviceDivision(): Int = ((AppLog.getServerDeviceId()?.toLongOrNull() ?: 0L) % 100).toInt()

    /** New installs get no push-permission popup on their install day. */
    fun isInBlockWindow(): Boolean = registerDays() < 1

    fun getTopActivity(): Activity? = AppRuntime.getTopActivity()
}
