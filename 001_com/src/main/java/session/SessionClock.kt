package session

import android.os.SystemClock

/** The session's time source: milliseconds since boot. */
class SessionClock {
    fun now(): Long = SystemClock.elapsedRealtime()
}
