/*
 * A ViewDragHelper that tracks the left edge drives the drag. onInterceptTouchEvent resets the
 * per-gesture state on each down and asks the helper whether to take the gesture, onTouchEvent
 * feeds it events, and computeScroll steps the settle animation. The helper callback captures the
 * child only when dragging is enabled and, in edge-only mode, only when the left edge was touched.
 * The child can move only rightwards, up to the layout's width. On release the callback either
 * reports a finish or settles the child back to its start.
 */
package com.fenrivel.baselib.widget.swipeback

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import pageframe.SwipeBackCallback

/**
 * Lets the user drag the page to the right to leave it: a release past the swipe-back factor of the width, or a
 * fling, tells the callback to finish.
 */
class SwipeBackLayout(context: Context) : FrameLayout(context) {
    interface InterceptTouchEventListener {
        /** True keeps the gesture from starting a swipe. */
        fun onInterceptTouchEvent(event: MotionEvent): Boolean
    }

    private var dragEnabled = true
    private var edgeSwipeOnly = true
    private var swipeBackFactor = 0.5f
    private var allowVibrator = false
    private var fixLayoutWhenFinishing = false
    private var callback: SwipeBackCallback? = null
    private var interceptListener: InterceptTouchEventListener? = null
    /**
     * Reset on each down and set on release; read by isReleasedByFling.
     */
    private var releasedByFling = false
    private var edgeTouched = -1

    /** The edge touched when the gesture was released: ViewDragHelper.EDGE_LEFT, or -1 for none. */
    val touchedEdgeWhenRelease: Int
        get() = edgeTouched

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            dragEnabled && (!edgeSwipeOnly || dragHelperEdge())

        // Confines the child between 0 and the width, so it cannot be dragged left of its resting
        // place.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
            edgeTouched = edgeFlags
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            releasedByFling = xvel > dragHelperMinFling()
            // The fling threshold is ten times the helper's minimum velocity. Without a fling, a
            // width of 1000 and a factor of 0.5 mean the child must be released past 500px.
            val leave = releasedByFling || releasedChild.left > width * swipeBackFactor
            if (leave) {
                callback?.onFinish(context)
            } else {
                // invalidate leads to computeScroll, which keeps the settle going until it
                // finishes.
                dragHelper().settleCapturedViewAt(0, 0)
                invalidate()
            }
        }
    }).apply { setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT) }

    private fun dragHelper() = dragHelper
    private fun dragHelperEdge() = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT)
    private fun dragHelperMinFling() = dragHelper.minVelocity * 10

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setEdgeSwipeOnly(edgeOnly: Boolean) {
        edgeSwipeOnly = edgeOnly
    }

    fun setSwipeBackFactor(factor: Float) {
        swipeBackFactor = factor
    }

    fun setAllowVibrator(allow: Boolean) {
        allowVibrator = allow
    }

    fun setFixLayoutWhenFinishing(fix: Boolean) {
        fixLayoutWhenFinishing = fix
    }

    fun setSwipeBackCallback(callback: SwipeBackCallback) {
        this.callback = callback
    }

    fun setInterceptTouchEventListener(listener: InterceptTouchEventListener) {
        interceptListener = listener
    }

    fun isReleasedByFling(): Boolean = releasedByFling

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When dragging is off or the listener claims the event, the layout does not intercept it
        // and leaves it to its children.
        if (!dragEnabled || interceptListener?.onInterceptTouchEvent(ev) == true) return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            edgeTouched = -1
            releasedByFling = false
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnabled) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returning true keeps this layout receiving the rest of the gesture.
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
