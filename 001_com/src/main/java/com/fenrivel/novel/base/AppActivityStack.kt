/*
 * Tracks activities through the lifecycle callbacks. Created activities are appended as weak
 * references to an ordered list, started ones join a set, and destroyed ones leave both. Every
 * query first prunes collected references under the list's lock and then works on a snapshot, so
 * index 0 is the oldest live activity and the last entry is the top.
 */
package com.fenrivel.novel.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ensure.DebugConfig
import com.fenrivel.baselib.base.AbsActivity
import common2.ActivityStackManager
import java.lang.ref.WeakReference

/**
 * The app's activities from the oldest to the newest, as their lifecycle callbacks report them.
 */
class AppActivityStack : ActivityStackManager, Application.ActivityLifecycleCallbacks {
    private val stack = mutableListOf<WeakReference<Activity>>()
    /**
     * Holds strong references, but only from onActivityStarted until onActivityStopped or
     * onActivityDestroyed. It is guarded by the stack's lock too.
     */
    private val started = mutableSetOf<Activity>()

    private fun activities(): List<Activity> = synchronized(stack) {
        stack.removeAll { it.get() == null }
        stack.mapNotNull { it.get() }
    }

    fun isReleaseMode(): Boolean = !DebugConfig.isDebug()

    /**
     * Returns the newest AbsActivity, skipping any newer activities of other types.
     */
    override fun getTopAbsActivity(): AbsActivity? = activities().lastOrNull { it is AbsActivity } as AbsActivity?
    override fun getCurrentActivity(): Activity? = getTopActivity()
    override fun isTopActivity(activity: Activity): Boolean = getTopActivity() === activity
    /**
     * An index out of range gives null, which lets callers walk up from index 0 until they reach
     * null.
     */
    override fun getActivityAt(index: Int): Activity? = activities().getOrNull(index)
    override fun isActivityVisible(activity: Activity?): Boolean = activity != null && synchronized(stack) { activity in started }
    override fun containsActivity(activity: Activity): Boolean = activities().any { it === activity }
    /** Finishes the tracked activities, the newest first, and forgets them. */
    override fun clearActivities() = activities().asReversed().forEach { it.finish() }.also { synchronized(stack) { stack.clear(); started.clear() } }
    override fun getTopActivity(): Activity? = activities().lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(stack) { stack += WeakReference(activity) }
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(stack) { started += activity }
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(stack) { started -= activity }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(stack) {
            // Also drops any references that have already been collected.
            stack.removeAll { it.get() == null || it.get() === activity }
            started -= activity
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
