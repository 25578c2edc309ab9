package com.fenrivel.novel.base

import android.app.Activity
import com.fenrivel.novel.pages.main.MainFragmentActivity

/** Which of the app's pages are alive, from the activity stack. */
class ActivityMonitor private constructor() {
    /** The main screen when it is in the stack, else null. */
    fun getMainActivity(): Activity? =
        BaseServices.getActivityStackManager().let { stack ->
            generateSequence(0) { it + 1 }.map { stack.getActivityAt(it) }.takeWhile { it != null }
                .lastOrNull { it is MainFragmentActivity }
        }

    companion object {
        private val instance = ActivityMonitor()

        fun getInstance(): ActivityMonitor = instance
    }
}
