package app.config

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.base.BaseServices
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's activity stack, kept by the lifecycle callbacks that the start registers.
 */
object ActivityStack {
    fun get(): ActivityStack = this

    fun topActivity(): Activity? = BaseServices.getActivityStackManager().getTopActivity()

    fun getInstance(): ActivityStack = this

    fun getTopActivity(): Activity? = topActivity()

    private val lifecycleHolder: AppLifecycleHolder by lazy {
        AppLifecycleHolder().also { BaseApplication.instance.registerActivityLifecycleCallbacks(it) }
    }

    fun getAppLifecycleHolder(): AppLifecycleHolder = lifecycleHolder

    /** Whether a main screen exists now. */
    @Volatile
    var isMainActivityAlive = false

    /** Starts following the activities. */
    fun init(application: Application) {
        lifecycleHolder
    }

    /** Runs the callback once, when the app next goes to the background, where the launcher shows its shortcuts. */
    fun val2CallbacksWhenShortcuts2Ready(callback: () -> Unit) {
        lifecycleHolder.addListener(object : AppLifecycleListener {
            private var done = false
            override fun onEnterForeground() = Unit
            override fun onEnterBackground() {
                if (!done) { done = true; callback() }
            }
        })
    }

    @get:JvmName("appLifecycleHolder")
    val appLifecycleHolder: AppLifecycleHolder get() = lifecycleHolder

    /** Told when the app comes to the foreground (its first started activity) and goes to the background. */
    interface AppLifecycleListener {
        fun onEnterForeground()
        fun onEnterBackground()
    }

    /** An activity's lifecycle as the holder passes it on; the top activity changes when one resumes. */
    interface LifecycleCallback {
        fun onActivityCreated(activity: Activity)
        fun onActivityResume(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
        fun onTopActivityChanged(activity: Activity)
    }

    /** Passes each activity's lifecycle to its callbacks and keeps the resumed activity on top. */
    class AppLifecycleHolder : Application.ActivityLifecycleCallbacks {
        private val callbacks = CopyOnWriteArrayList<LifecycleCallback>()
        private val appListeners = CopyOnWriteArrayList<AppLifecycleListener>()
        private var started = 0

        fun isForeground(): Boolean = started > 0

        fun addListener(listener: AppLifecycleListener) {
            appListeners.addIfAbsent(listener)
        }

        @Volatile
        var currentActivity: Activity? = topActivity()
            private set

        fun addCallback(callback: LifecycleCallback) {
            callbacks.addIfAbsent(callback)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
            callbacks.forEach { it.onActivityCreated(activity) }

        override fun onActivityResumed(activity: Activity) {
            callbacks.forEach { it.onActivityResume(activity) }
            if (currentActivity !== activity) {
                currentActivity = activity
                callbacks.forEach { it.onTopActivityChanged(activity) }
            }
        }

        override fun onActivityPaused(activity: Activity) = callbacks.forEach { it.onActivityPaused(activity) }
        override fun onActivityStopped(activity: Activity) {
            val background = started > 0 && --started == 0
            callbacks.forEach { it.onActivityStopped(activity) }
            if (background) appListeners.forEach { it.onEnterBackground() }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity === activity) currentActivity = null
            callbacks.forEach { it.onActivityDestroyed(activity) }
        }

        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) appListeners.forEach { it.onEnterForeground() }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}
