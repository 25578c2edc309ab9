package util

import android.os.SystemClock

/**
 * Measures the time since it was made, in milliseconds.
 */
class Stopwatch {
    private val start = SystemClock.elapsedRealtime()

    fun elapsedTime(): Long = SystemClock.elapsedRealtime() - start
}
