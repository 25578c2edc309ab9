/*
 * One shared instance registers itself with the application found through the holder, and only the
 * first init does so. From then on, it counts started activities against stopped ones, and
 * isForeground is true while that count is above zero.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appcontext.AppContextHolder

/**
 * Follows the activities from the application's start: how many are started, so whether the app is in front.
 */
class LifecycleMonitor private constructor() : Application.ActivityLifecycleCallbacks {
    @Volatile
    private var application: Application? = null
    /**
     * Changed only from the lifecycle callbacks, which the platform calls on the main thread.
     */
    private var started = 0

    val isForeground: Boolean
        get() = started > 0

    fun init(holder: AppContextHolder) {
        if (application != null) return
        // The application context is cast to Application so the callbacks can be registered on it.
        val app = holder.appContext.applicationContext as Application
        application = app
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // Kept at zero so a stop without a counted start, from an activity started before init,
        // cannot make the count negative.
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val instance = LifecycleMonitor()

        @JvmStatic
        fun getInstance(): LifecycleMonitor = instance
    }
}
