package app.subwindow.request

import app.subwindow.PopLayer
import app.subwindow.PopStyle
import windows.SubWindow

/**
 * A request in an activity's window queue (WindowHolder), under the names that requests use: the queue's
 * calls reach the request's own show, enqueue and removal hooks.
 */
interface SubWindowRequest : SubWindow {
    fun showStyle(): PopStyle

    fun layerType(): PopLayer

    fun doShow()

    fun onEnqueueToWindowManager()

    fun onShow()

    fun onHide()

    fun onRemovedFromWindowManager()

    fun onDestroy()

    override fun showForPop() = doShow()

    override fun dismissForPop() = onDestroy()

    override fun onPopEnqueued() = onEnqueueToWindowManager()

    override fun onPopShown() = onShow()

    override fun onPopDismissed() = onRemovedFromWindowManager()

    override fun onPopHidden() = onHide()
}
