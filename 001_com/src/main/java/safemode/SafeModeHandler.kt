package safemode

import android.content.Context
import safemodecore.SafeModeStore

/**
 * Counts the crashes of the app: each uncaught exception adds one before the previous handler sees it, and
 * CRASHES_FOR_SAFE_MODE of them in a row (with no good start between) ask for safe mode at the next start.
 */
object SafeModeHandler {
    const val CRASHES_FOR_SAFE_MODE = 3
    @Volatile
    private var registered = false

    fun register(context: Context) {
        if (registered) return
        registered = true
        SafeModeStore.setLaunchCount(SafeModeStore.getLaunchCount() + 1)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            onCrash()
            previous?.uncaughtException(thread, error)
        }
    }

    fun onCrash() {
        val crashes = SafeModeStore.getLastCrashNum() + 1
        SafeModeStore.setLastCrashNum(crashes)
        SafeModeStore.recordEvent("CRASH")
        if (crashes >= CRASHES_FOR_SAFE_MODE) SafeModeStore.setNeedInSafeMode(true)
    }
}
