package app.network.response

import android.view.MotionEvent
import android.view.View

/**
 * Decides, for a scrollable view nested in another, which of the two may scroll a vertical drag.
 */
interface ScrollInterceptor {
    fun canOuterScroll(dy: Int): Boolean

    fun canInnerScroll(dy: Int): Boolean

    /**
     * Keeps the parents from taking the gesture while the inner view may scroll it, or the outer one
     * may not; dy is the finger's last step, positive when it moves up. Returns whether the inner
     * view keeps the gesture.
     */
    fun intercept(view: View, ev: MotionEvent?): Boolean {
        ev ?: return false
        val dy = if (ev.actionMasked == MotionEvent.ACTION_MOVE && ev.historySize > 0) {
            (ev.getHistoricalY(0) - ev.y).toInt()
        } else {
            0
        }
        val keepInner = canInnerScroll(dy) || !canOuterScroll(dy)
        view.parent?.requestDisallowInterceptTouchEvent(keepInner)
        return keepInner
    }
}
