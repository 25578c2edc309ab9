/*
 * Registered as activity lifecycle callbacks, it gives each newly created activity a fresh
 * WindowHolder through the manager and ignores every other lifecycle event.
 */
package app.subwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import windowconfig.SubWindowConfig
import windows.WindowHolder

/**
 * Gives every activity created after SubWindowManager.attachTo its own window queue.
 */
class SubWindowLifecycleCallbacks(
    private val manager: SubWindowManager,
    val config: SubWindowConfig,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Runs whether or not savedInstanceState is set, so an activity that is re-created also
        // gets a new holder.
        manager.putWindowHolder(activity, WindowHolder())
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * Nothing here removes the holder when the activity is destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {}
}
