package app.visibility

import android.app.Activity
import android.os.SystemClock

/**
 * The times of the app's launch, in elapsedRealtime milliseconds.
 */
object LaunchTimeHolder {
    private var attachStart = 0L
    private var createEnd = 0L
    private var launchFinished = false
    private var firstActivity: String? = null

    fun recordAttachStart() {
        attachStart = SystemClock.elapsedRealtime()
    }

    fun recordCreateEnd() {
        createEnd = SystemClock.elapsedRealtime()
    }

    fun onActivityCreate(activity: Activity) {
        if (firstActivity == null) firstActivity = activity.javaClass.name
    }

    /** When the app began attaching. */
    fun launchTime(): Long = attachStart

    /** A normal cold launch, the first after install or not. */
    fun launchType(): String =
        if (AppInstallChecker.isFirstLaunchAfterInstall()) "NORMAL_FIRST" else "NORMAL_NOT_FIRST"
}
