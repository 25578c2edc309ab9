/*
 * Times one request with the monotonic clock. start records the time, and onSuccess or onError
 * reports the elapsed milliseconds under the scene's event name.
 */
package monitor

import android.os.SystemClock
import com.bytedance.framwork.core.monitor.MonitorUtils
import org.json.JSONObject

/** Times one request of a scene and reports its duration and outcome to the monitor. */
class Tracker(private val scene: TrackerScene) {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun onSuccess() = report(0, null)

    fun onError(error: Throwable) = report(1, error)

    /**
     * status is 0 for success and 1 for an error. Without an earlier start, startTime is 0 and the
     * duration becomes the whole time since boot.
     */
    private fun report(status: Int, error: Throwable?) {
        val category = JSONObject().put("status", status)
        val metric = JSONObject().put("duration", SystemClock.elapsedRealtime() - startTime)
        val extra = JSONObject().apply { if (error != null) put("error", error.toString()) }
        MonitorUtils.monitorEvent(scene.eventName, category, metric, extra)
    }
}
