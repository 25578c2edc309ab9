package app.account.user

/**
 * Told when a book's special push is switched on or off.
 */
interface StateChangeListener {
    fun onSpecialPushStateChanged(enable: Boolean)
}
