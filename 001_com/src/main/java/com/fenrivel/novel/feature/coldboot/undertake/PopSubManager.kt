package com.fenrivel.novel.feature.coldboot.undertake

import android.app.Activity

/** The undertake bar's neighbours on the main page. */
object PopSubManager {
    /** Moves the bar aside for the continue-watch bar; this build has no continue-watch bar, so nothing moves. */
    object PopVisibleEventListener {
        fun adjustByContinueWatch(activity: Activity?, showShrink: (Int) -> Unit): Boolean = false
    }
}
