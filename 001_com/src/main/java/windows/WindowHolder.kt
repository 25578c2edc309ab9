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
}
