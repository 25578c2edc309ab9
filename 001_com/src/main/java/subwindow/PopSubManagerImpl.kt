package subwindow

/**
 * The kind of a queued window.
 */
enum class PopSubManagerImpl {
    POP_DIALOG,
}
