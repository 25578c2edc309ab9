/*
 * Samples this process's importance on a background HandlerThread every 100 ms for up to 8 s after
 * start, and turns the samples into enter-background and enter-foreground callbacks. Background is
 * reported after two consecutive background samples, stamped with the first sample's time.
 * Foreground is reported only after a background report. All fields are guarded by lock, and both
 * callbacks run on the poller thread while that lock is held. The generation counter changes on
 * every start, stop and expiry, so a runnable left over from an earlier session finds a mismatch
 * and exits without touching state.
 */
package app.visibility

import android.app.ActivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock

internal class AppVisibilityMonitor(
    private val onEnterForeground: (Long) -> Unit,
    private val onEnterBackground: (Long) -> Unit
) {
    enum class Importance {
        FOREGROUND,
        BACKGROUND,
        UNKNOWN
    }

    private val lock = Any()
    private var running = false
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Compared by each poll against the value it captured at start; any mismatch means that
     * session has ended.
     */
    private var generation = 0
    private var firstBackgroundTime = 0L
    private var backgroundStreak = 0
    private var backgroundNotified = false
    /**
     * Elapsed-realtime moment after which the poller stops itself; with 8000 ms and 100 ms spacing
     * that is roughly 80 samples.
     */
    private var deadline = 0L

    fun start() {
        synchronized(lock) {
            // A second start while running changes nothing, so it does not extend the deadline.
            if (running) return

            running = true
            generation++
            resetState()
            deadline = SystemClock.elapsedRealtime() + MONITOR_LIFETIME_MS
            val currentGeneration = generation
            val pollerThread = HandlerThread(
                "launch_process_visibility",
                Process.THREAD_PRIORITY_BACKGROUND
            )
            pollerThread.start()
            val pollerHandler = Handler(pollerThread.looper)
            thread = pollerThread
            handler = pollerHandler
            // The first sample runs immediately, and each run then schedules the next one.
            pollerHandler.post(createPoller(currentGeneration, pollerThread, pollerHandler))
        }
    }

    fun stop() {
        var threadToQuit: HandlerThread? = null
        synchronized(lock) {
            // Calling stop when already idle only clears the counters and the notified flag.
            if (!running && thread == null) {
                resetState()
                return
            }

            running = false
            generation++
            handler?.removeCallbacksAndMessages(null)
            threadToQuit = thread
            handler = null
            thread = null
            resetState()
        }
        // The thread is quit after the lock is released, and quitSafely lets already-due messages
        // finish first.
        threadToQuit?.quitSafely()
    }

    private fun createPoller(
        currentGeneration: Int,
        pollerThread: HandlerThread,
        pollerHandler: Handler
    ): Runnable = object : Runnable {
        override fun run() {
            // Time and importance are sampled before taking the lock, so the ActivityManager query
            // does not run while holding it.
            val checkedAt = SystemClock.elapsedRealtime()
            val importance = currentImportance()
            val shouldQuit: Boolean
            synchronized(lock) {
                if (!isCurrentSession(currentGeneration, pollerThread)) return

                onImportanceChanged(checkedAt, importance)
                // For example, with start at 1000 the deadline is 9000; a sample at 8950 schedules
                // one more poll, and the one at about 9050 ends the session.
                if (checkedAt < deadline) {
                    pollerHandler.postDelayed(this, POLL_INTERVAL_MS)
                    shouldQuit = false
                } else {
                    // Expiry clears state the same way stop does, but the thread is quit outside
                    // the lock.
                    running = false
                    generation++
                    handler = null
                    thread = null
                    resetState()
                    shouldQuit = true
                }
            }
            if (shouldQuit) {
                pollerThread.quitSafely()
            }
        }
    }

    private fun currentImportance(): Importance {
        return try {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            when (info.importance) {
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> Importance.FOREGROUND
                else -> {
                    // IMPORTANCE_SERVICE and larger, less important values count as background;
                    // values between visible and service, such as perceptible, give UNKNOWN.
                    if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        Importance.BACKGROUND
                    } else {
                        Importance.UNKNOWN
                    }
                }
            }
        } catch (_: Exception) {
            // Any failure yields UNKNOWN, which breaks a pending background streak.
            Importance.UNKNOWN
        }
    }

    private fun onImportanceChanged(checkedAt: Long, importance: Importance) {
        when (importance) {
            Importance.FOREGROUND -> {
                resetCounters()
                // A session that stays in the foreground produces no callback; this only fires
                // after a background report.
                if (backgroundNotified) {
                    backgroundNotified = false
                    onEnterForeground(checkedAt)
                }
            }

            Importance.BACKGROUND -> {
                // After background is reported, further background samples are ignored until a
                // foreground sample arrives.
                if (backgroundNotified) return
                if (backgroundStreak == 0) {
                    firstBackgroundTime = checkedAt
                }
                backgroundStreak++
                // Background is reported only after two consecutive background samples.
                if (backgroundStreak >= 2) {
                    // Samples at 1000 and 1100 give onEnterBackground(1000), the first sample's
                    // time.
                    val backgroundAt = firstBackgroundTime
                    resetCounters()
                    backgroundNotified = true
                    onEnterBackground(backgroundAt)
                }
            }

            Importance.UNKNOWN -> {
                // UNKNOWN restarts the streak but keeps an existing background report in place.
                if (!backgroundNotified) {
                    resetCounters()
                }
            }
        }
    }

    private fun isCurrentSession(
        currentGeneration: Int,
        pollerThread: HandlerThread
    ): Boolean = running && generation == currentGeneration && thread === pollerThread

    private fun resetState() {
        resetCounters()
        backgroundNotified = false
    }

    private fun resetCounters() {
        firstBackgroundTime = 0L
        backgroundStreak = 0
    }

    companion object {
        private const val MONITOR_LIFETIME_MS = 8000L
        private const val POLL_INTERVAL_MS = 100L
    }
}
