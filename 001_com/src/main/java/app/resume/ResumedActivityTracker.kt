/*
 * Holds the last resumed activity weakly, so the activity can still be garbage-collected.
 */
package app.resume

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activity that is resumed now, if any.
 */
object ResumedActivityTracker {
    @Volatile
    private var resumed: WeakReference<Activity>? = null

    fun onResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    fun onPaused(activity: Activity) {
        // Clears the reference only when the paused activity is the one held, so a pause of any
        // other activity keeps the current one.
        if (resumed?.get() === activity) resumed = null
    }

    fun getResumedActivity(): Activity? = resumed?.get()
}
