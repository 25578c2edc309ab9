package com.fenrivel.novel.base

/**
 * The app-wide services that the application hands to the base layer.
 */
object BaseServices {
    private val activityStack by lazy { AppActivityStack() }

    fun getActivityStackManager(): AppActivityStack = activityStack
}
