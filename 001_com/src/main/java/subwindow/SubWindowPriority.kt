package subwindow

/**
 * Queue priorities; higher values show first.
 */
enum class SubWindowPriority(val value: Float) {
    MIDDLE(50f),
}
