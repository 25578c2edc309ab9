package app.obsavik

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.json.JSONObject

/** Where the app's launch stands. */
internal enum class LaunchState {
    NotStart,
    Started,
    Finished,
}

/** An event held back until launch_reason has been reported. */
internal class PendingEvent(val eventName: String, val params: JSONObject)

/** Hears the app come to the foreground and tells the tracker. */
internal class LifecycleListener(private val tracker: LaunchTracker) {
    fun onEnterForeground() {
        tracker.onForeground()
    }
}

/** Counts the started activities: the first one started from the background brings the app to the foreground. */
internal class ActivityCallback(private val tracker: LaunchTracker) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) tracker.onForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
