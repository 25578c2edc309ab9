/*
 * Callback for being told when an enabled flag changes.
 */
package app.boost.listener

interface BoostStateListener {
    fun onEnabledChanged(enabled: Boolean)
}
