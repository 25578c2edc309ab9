package app.obsavik

import android.app.Activity
import android.app.Application
import android.content.Intent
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

/**
 * Counts the started activities: the first one started brings the app to the foreground, the last one stopped sends it
 * to the background. An activity opened from a link hands its url to the tracker first.
 */
internal class ActivityCallback(private val tracker: LaunchTracker) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) tracker.onForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) tracker.onBackground()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val intent = activity.intent ?: return
        if (savedInstanceState == null && intent.action == Intent.ACTION_VIEW) tracker.updateSchemeUrl(intent.dataString)
    }
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
