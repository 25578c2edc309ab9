package common

import safemodecore.SafeModeStore

/** The app's sessions: each start of the app is one, as the start's safe-mode check counts them. */
object SessionInfo {
    fun sessionCount(): Int = SafeModeStore.getLaunchCount()
}
