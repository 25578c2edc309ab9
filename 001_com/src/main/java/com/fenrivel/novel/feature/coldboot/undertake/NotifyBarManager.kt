/*
 * Shows a bottom bar for one series inside the given container, driven by the page's sub-window
 * queue. show only stores the data; the bar is built and added only when the queue calls
 * showForPop, so show must come first. Every way out (the close tap, a click whose handler returns
 * true, the auto-dismiss, or the queue's dismissForPop) goes through dismiss, which removes the
 * view, leaves the queue and calls the close listener once.
 */
package com.fenrivel.novel.feature.coldboot.undertake

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.subwindow.SubWindowManager
import windows.SubWindow

/**
 * The undertake notify bar: a strip at the bottom of the container with the series and a close button. It waits in
 * the page's window queue; a tap goes to the click handlers, closing or dismissing it tells the close listener.
 */
class NotifyBarManager(
    private val containerView: ViewGroup,
    private val onClickListener: (NotifyDisplayData) -> Boolean,
    private val closeListener: () -> Unit,
    private val autoDismiss: Boolean,
    private val clickWatchOverride: ((NotifyDisplayData) -> Boolean)?,
) : SubWindow {
    /**
     * Set by show and read by showForPop; dismiss does not clear it, so a later showForPop
     * rebuilds the bar with the same data.
     */
    private var data: NotifyDisplayData? = null
    /**
     * Non-null only while the bar is attached; it stops showForPop from adding a second bar and
     * dismiss from running twice.
     */
    private var barView: View? = null
    /**
     * One instance, so dismiss can cancel exactly the callback that showForPop posted.
     */
    private val dismissRunnable = Runnable { dismiss() }

    fun show(data: NotifyDisplayData) {
        this.data = data
    }

    fun isShowing(): Boolean = barView?.parent != null

    fun dismiss() {
        val view = barView ?: return
        // Cleared first, so a later dismiss (for example the timer after a close tap) returns
        // early and the close listener runs once.
        barView = null
        view.removeCallbacks(dismissRunnable)
        containerView.removeView(view)
        SubWindowManager.instance.removeWindow(containerView.context as? Activity, this)
        closeListener()
    }

    fun getPosition(): Pair<Int, Int>? {
        val view = barView ?: return null
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)
        return xy[0] to xy[1]
    }

    /**
     * Null while the bar is not shown; a bar that is not yet laid out reports 0 by 0.
     */
    fun getWidthHeight(context: Context, isPortrait: Boolean): Pair<Int, Int>? {
        val view = barView ?: return null
        return view.width to view.height
    }

    override fun name(): String = "undertake_series_notify_bar"
    override fun priority(): Float = 0f
    override fun needShowRightNow(): Boolean = false

    override fun showForPop() {
        val data = data ?: return
        if (barView != null) return
        val context = containerView.context
        val title = TextView(context).apply {
            // With seriesName "Ep" and no reason the text is "Ep"; with the reason "New" it is
            // "Ep" and "New" on two lines.
            text = listOfNotNull(data.seriesName, data.recommendReason).joinToString("\n")
            setOnClickListener {
                // A non-null clickWatchOverride replaces onClickListener; the bar closes only if
                // the chosen handler returns true.
                if ((clickWatchOverride ?: onClickListener)(data)) dismiss()
            }
        }
        val close = TextView(context).apply {
            text = "×"
            setOnClickListener { dismiss() }
        }
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(close)
        }
        containerView.addView(
            bar,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        barView = bar
        if (autoDismiss) bar.postDelayed(dismissRunnable, AUTO_DISMISS_MS)
    }

    override fun dismissForPop() = dismiss()
    override fun onPopShown() {}
    override fun onPopDismissed() {}
    override fun onPopHidden() {}

    companion object {
        private const val AUTO_DISMISS_MS = 5000L
    }
}
