package com.fenrivel.novel.base

import android.app.Activity

/**
 * Finds the app's open activities, and goes back to the main one.
 */
class ActivityRecordManager private constructor() {
    private val stack get() = BaseServices.getActivityStackManager()

    private fun activities(): List<Activity> =
        generateSequence(0) { it + 1 }.map { stack.getActivityAt(it) }.takeWhile { it != null }.filterNotNull().toList()

    fun findActivity(type: Class<*>): Activity? = activities().lastOrNull { type.isInstance(it) }

    fun findActivityByName(simpleName: String): Activity? = activities().lastOrNull { it.javaClass.simpleName == simpleName }

    /** Finishes every activity above the newest main-screen one (the first activity when there is none). */
    fun returnToMain() {
        val all = activities()
        val main = all.indexOfLast { it.javaClass.simpleName == "MainFragmentActivity" }
        all.drop(if (main >= 0) main + 1 else 1).forEach { it.finish() }
    }

    /** Closes an audio page left open below the one given, so one audio page is open at a time. */
    fun removeExistAudioPlayActivity(current: Activity?) {
        activities().filter { it !== current && it.javaClass.simpleName == "AudioPlayActivity" }.forEach { it.finish() }
    }

    companion object {
        private val sInstance by lazy { ActivityRecordManager() }

        @JvmStatic
        fun getInstance(): ActivityRecordManager = sInstance
    }
}
