/*
 * Tracks which activity is on top and tells registered listeners when that changes. Only the
 * top-activity hook of the lifecycle callback does anything; it writes an observable property, and
 * the property's observer passes the old and new activity to a snapshot of the listeners.
 * addListener seeds that property from the lifecycle holder before it registers the callback.
 * Removing the last listener resets the property to null.
 */
package app.config

import android.app.Activity
import java.util.Collections
import java.util.HashSet
import kotlin.properties.Delegates

object ActivityTracker {

    /**
     * This is a synchronized set, so iterating it needs an explicit lock on the set itself (see
     * the observer below). Adding the same listener twice keeps one entry.
     */
    private val listeners = Collections.synchronizedSet(HashSet<ActivityChangeListener>())

    private val lifecycleCallback = object : ActivityStack.LifecycleCallback {
        override fun onActivityResume(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onTopActivityChanged(activity: Activity) {
            activityObserved = activity
        }

    }

    private var activityObserved: Activity? by Delegates.observable(null) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            // The copy is made under the lock, so listeners that add or remove themselves inside a
            // callback cannot break iteration, and callbacks run outside the lock.
            synchronized(listeners) { listeners.toList() }.forEach {
                it.onActivityChanged(oldValue, newValue)
            }
        }
    }

    fun getCurrentActivity(): Activity? = app.runtime.getCurrentActivityOrNull()

    fun getTopActivity(): Activity? = app.runtime.getTopActivity()

    fun addListener(listener: ActivityChangeListener) {
        // The seed runs before the new listener is added. Only existing listeners hear about this
        // change; the new one gets no initial call.
        activityObserved = ActivityStack.getAppLifecycleHolder().currentActivity
        ActivityStack.getAppLifecycleHolder().addCallback(lifecycleCallback)
        listeners.add(listener)
    }

    fun removeListener(listener: ActivityChangeListener) {
        listeners.remove(listener)
        // Nothing is left to notify, so clearing to null fires no callbacks. The next addListener
        // then compares its seed against null.
        if (listeners.isEmpty()) {
            activityObserved = null
        }
    }

    fun interface ActivityChangeListener {

        fun onActivityChanged(old: Activity?, new: Activity?)

    }

}
