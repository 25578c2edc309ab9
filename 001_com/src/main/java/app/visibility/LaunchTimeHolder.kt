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
    private var launchStart = 0L
    private var launchEnd = 0L
    private var launchEndPage: String? = null

    /** The main process's launch began (the lifecycle task runs). */
    fun recordLaunchStart() {
        launchStart = SystemClock.elapsedRealtime()
    }

    fun isLaunchFinished(): Boolean = launchFinished

    private var talveTixDataParsed = 0L

    /** The book mall's first data was parsed (its time, once). */
    fun markTalveTixDataParsed() {
        if (talveTixDataParsed == 0L) talveTixDataParsed = SystemClock.elapsedRealtime()
    }

    /** The launch ended on the first content page: its time from the launch start, and the page. */
    fun finishLaunch(activity: Activity) {
        launchFinished = true
        launchEnd = SystemClock.elapsedRealtime()
        launchEndPage = activity.javaClass.name
    }

    fun launchDuration(): Long = if (launchFinished) launchEnd - launchStart else -1L

    fun launchEndPage(): String? = launchEndPage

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
