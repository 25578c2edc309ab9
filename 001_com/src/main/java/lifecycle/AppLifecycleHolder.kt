/*
 * A lazily created singleton that subscribes once, in its constructor, to ActivityStack's
 * lifecycle holder. It passes two of that holder's events on to its own lists: entering the
 * foreground goes to the app callbacks, and an activity resuming goes to the activity callbacks.
 * All other events are dropped. isForeground and topActivity simply ask ActivityStack.
 */
package lifecycle

import android.app.Activity
import app.config.ActivityStack
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's foreground state and top activity, with callbacks that may be added and removed: app callbacks hear
 * the app come to the foreground, activity callbacks hear an activity resume. It follows the activity stack's
 * lifecycle holder.
 */
class AppLifecycleHolder private constructor() {
    interface AppLifecycleCallback {
        fun onEnterForeground()
    }

    interface ActivityLifecycleCallback {
        fun onActivityResumed(activity: Activity)
    }

    private val appCallbacks = CopyOnWriteArrayList<AppLifecycleCallback>()
    private val activityCallbacks = CopyOnWriteArrayList<ActivityLifecycleCallback>()
    /**
     * Taken once at construction; the listeners below and isForeground all use this same holder.
     */
    private val holder = ActivityStack.getAppLifecycleHolder()

    /**
     * Because get() returns one instance, these registrations happen once, and any callbacks added
     * later hear later events through them.
     */
    init {
        holder.addListener(object : ActivityStack.AppLifecycleListener {
            override fun onEnterForeground() = appCallbacks.forEach { it.onEnterForeground() }
            override fun onEnterBackground() = Unit
        })
        holder.addCallback(object : ActivityStack.LifecycleCallback {
            override fun onActivityCreated(activity: Activity) = Unit
            override fun onActivityResume(activity: Activity) = activityCallbacks.forEach { it.onActivityResumed(activity) }
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
            override fun onTopActivityChanged(activity: Activity) = Unit
        })
    }

    fun isForeground(): Boolean = holder.isForeground()

    fun topActivity(): Activity? = ActivityStack.topActivity()

    fun registerAppCallback(callback: AppLifecycleCallback) {
        // addIfAbsent stops a duplicate registration, so each callback hears each event once.
        appCallbacks.addIfAbsent(callback)
    }

    fun unregisterAppCallback(callback: AppLifecycleCallback) {
        // Removing a callback that was never registered does nothing.
        appCallbacks.remove(callback)
    }

    fun registerActivityCallback(callback: ActivityLifecycleCallback) {
        activityCallbacks.addIfAbsent(callback)
    }

    fun unregisterActivityCallback(callback: ActivityLifecycleCallback) {
        activityCallbacks.remove(callback)
    }

    companion object {
        /**
         * The instance, and with it the subscriptions to ActivityStack, is created on the first
         * get().
         */
        private val instance by lazy { AppLifecycleHolder() }

        fun get(): AppLifecycleHolder = instance
    }
}
