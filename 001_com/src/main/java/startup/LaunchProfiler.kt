package startup

import android.os.SystemClock

/**
 * The start of the launch's profile, taken as the application attaches.
 */
object LaunchProfiler {
    var beginAt = 0L
        private set

    fun begin() {
        beginAt = SystemClock.elapsedRealtime()
    }
}
