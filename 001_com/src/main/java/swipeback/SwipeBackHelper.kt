package swipeback

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app-wide part of swipe-back: keeps the open activities in order, so that the one beneath the top one is
 * known while the top one is swiped away.
 */
class SwipeBackHelper private constructor() {
    private val activities = ArrayList<Activity>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
            override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The activity beneath the top one, or null. */
    fun getPreviousActivity(): Activity? = activities.getOrNull(activities.size - 2)

    companion object {
        private val sInstance by lazy { SwipeBackHelper() }

        @JvmStatic
        fun getInstance(): SwipeBackHelper = sInstance
    }
}
