package app.subwindow

/** How a queued request shows itself. */
enum class PopStyle {
    POP_DIALOG,
}

/** The layer of the business that a queued request belongs to. */
enum class PopLayer {
    UG,
}
