package subwindow

/**
 * The business a queued window belongs to.
 */
enum class SubWindowType {
    Commercial,
}
