package app.subwindow.callback

/**
 * Told when a queued request shows and when it is dismissed.
 */
fun interface SubWindowCallback {
    fun onShow() {}

    fun onDismiss()
}
