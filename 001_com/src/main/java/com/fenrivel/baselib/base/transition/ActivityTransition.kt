package com.fenrivel.baselib.base.transition

import android.app.Activity

/**
 * The window animations of opening and closing a page.
 */
enum class ActivityTransition(private val enterAnim: Int, private val exitAnim: Int) {
    RIGHT_OUT_LEFT_IN(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    /** Applies this transition to the activity's finish. */
    fun finish(activity: Activity) {
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}
