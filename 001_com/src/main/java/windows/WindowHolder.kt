package windows

/**
 * One activity's window queue: one window shows at a time, the others wait, the most urgent first.
 */
class WindowHolder {
    private val waiting = mutableListOf<SubWindow>()
    private var showing: SubWindow? = null

    fun current(): SubWindow? = showing

    fun contains(windowName: String): Boolean =
        showing?.name() == windowName || waiting.any { it.name() == windowName }

    fun add(window: SubWindow?) {
        if (window == null || window === showing || waiting.contains(window)) return
        if (showing == null) {
            show(window)
            return
        }
        waiting.add(window)
        waiting.sortWith(compareByDescending<SubWindow> { it.needShowRightNow() }.thenByDescending { it.priority() })
        window.onPopEnqueued()
    }

    /**
     * Removing the showing window lets the next one show; a waiting window just leaves the queue.
     */
    fun remove(window: SubWindow?) {
        window ?: return
        if (window === showing) {
            showing = null
            window.onPopDismissed()
            if (waiting.isNotEmpty()) show(waiting.removeAt(0))
        } else {
            waiting.remove(window)
        }
    }

    private fun show(window: SubWindow) {
        showing = window
        window.showForPop()
        window.onPopShown()
    }

    fun containOrIsShowing(window: SubWindow): Boolean = window === showing || waiting.contains(window)

    fun enqueueRqst(window: SubWindow) = add(window)

    fun attach(window: SubWindow?) = add(window)

    /**
     * A request that shows without waiting takes the showing place.
     */
    fun markShowing(window: SubWindow) {
        waiting.remove(window)
        showing = window
    }

    /** A waiting request leaves the queue. */
    fun removeRqst(window: SubWindow) {
        waiting.remove(window)
    }

    /** A dismissed request frees the showing place, and the next one shows. */
    fun notifyRqstDismissed(window: SubWindow) {
        if (window === showing) remove(window)
    }
}
