/*
 * Drives AppVisibilityMonitor by faking this process's importance in the shadowed ActivityManager.
 * It checks that the monitor reports a background change first and a foreground change after it.
 * The callbacks append to a copy-on-write list, so the test thread can read its size while
 * pollUntil advances the main looper.
 */
package app.visibility

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Looper
import android.os.Process
import com.fenrivel.baselib.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AppVisibilityMonitorTest {

    private val activityManager = shadowOf(BaseApplication.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)

    /**
     * Replaces the whole process list with a single entry for this package and pid, so the monitor
     * sees exactly the importance given.
     */
    private fun setImportance(importance: Int) = activityManager.setProcesses(listOf(
        RunningAppProcessInfo(BaseApplication.context.packageName, Process.myPid(), null).also { it.importance = importance }))

    /**
     * Tries at most 200 rounds, each moving the main looper's clock on by 50 ms and sleeping 5 ms
     * of real time, about 10 s of looper time in all. It returns quietly on timeout and leaves the
     * failure to the assertion.
     */
    private fun pollUntil(events: List<String>, size: Int) {
        repeat(200) {
            if (events.size >= size) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Test
    fun backgroundIsReportedAfterTwoSamplesThenForeground() {
        val events = CopyOnWriteArrayList<String>()
        val monitor = AppVisibilityMonitor({ events += "foreground" }, { events += "background" })
        setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED)
        monitor.start()
        pollUntil(events, 1)
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        pollUntil(events, 2)
        monitor.stop()
        assertEquals(listOf("background", "foreground"), events)
    }
}
