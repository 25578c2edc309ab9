package common

import app.network.response.BitnessChecker
import dateutil.DateHelper
import java.util.concurrent.TimeUnit

/** How long the app has been installed on this device. */
object InstallInfo {
    fun getInstallStartTime(): Long = DateHelper.startOfDay(BitnessChecker.getInstallTime())

    /** Whole days since the install day: 0 on the day of install. */
    fun getInstalledDays(): Int =
        TimeUnit.MILLISECONDS.toDays(DateHelper.getTodayDate() - getInstallStartTime() + TimeUnit.HOURS.toMillis(1)).toInt()
}
