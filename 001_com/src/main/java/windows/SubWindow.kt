package windows

/**
 * A window (dialog, sheet, popup) that waits in its activity's WindowHolder until it may show.
 */
interface SubWindow {
    fun name(): String

    /**
     * Higher values show first.
     */
    fun priority(): Float

    /**
     * A window that must show now goes ahead of every waiting window.
     */
    fun needShowRightNow(): Boolean

    fun showForPop()

    fun dismissForPop()

    fun onPopEnqueued() {}

    fun onPopShown()

    fun onPopDismissed()

    fun onPopHidden()
}
