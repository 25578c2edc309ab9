/*
 * Tracks activities through lifecycle calls: a set of created activities not yet destroyed, and a
 * counter of started ones.
 */
package com.fenrivel.novel.base

import android.app.Activity
import java.util.Collections
import java.util.WeakHashMap

/**
 * Records each activity's lifecycle: the activities alive now and how many of them are started.
 */
class ActivityRecorder private constructor() {
    /**
     * The keys are held weakly, so an activity that is garbage collected without onDestroyed drops
     * out of aliveCount.
     */
    private val alive = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Activity, Boolean>()))

    @Volatile
    var startedCount = 0
        private set

    fun onCreated(activity: Activity) {
        alive += activity
    }

    fun onStarted(activity: Activity) {
        startedCount++
    }

    fun onStopped(activity: Activity) {
        // The counter never goes below zero, so a stop with no matching start is ignored.
        if (startedCount > 0) startedCount--
    }

    fun onDestroyed(activity: Activity) {
        alive -= activity
    }

    fun aliveCount(): Int = alive.size

    companion object {
        private val instance = ActivityRecorder()

        @JvmStatic
        fun getInstance(): ActivityRecorder = instance
    }
}
