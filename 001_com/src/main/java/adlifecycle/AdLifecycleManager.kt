package adlifecycle

import app.network.response.Logger2

/**
 * Whether the short-drama page is visible, and the ad work that waits for it: a runnable given while the page is
 * hidden runs when it shows again; a release drops what still waits.
 */
object AdLifecycleManager {
    private const val TAG = "AdLifecycle"
    private val pending = mutableListOf<Runnable>()
    private var visible = true

    fun runOnContextVisible(runnable: Runnable) {
        synchronized(pending) {
            if (!visible) {
                pending += runnable
                return
            }
        }
        runnable.run()
    }

    fun onContextVisibleChanged(visible: Boolean, reason: Int) {
        Logger2.d(TAG, "visible=$visible reason=$reason")
        val toRun = synchronized(pending) {
            this.visible = visible
            if (visible) pending.toList().also { pending.clear() } else emptyList()
        }
        toRun.forEach { it.run() }
    }

    fun onRelease() {
        synchronized(pending) {
            pending.clear()
            visible = true
        }
    }

    fun releaseWithId(instanceId: Int, unregisterPrivilegeListener: Boolean) {
        Logger2.d(TAG, "release $instanceId unregisterPrivilegeListener=$unregisterPrivilegeListener")
        onRelease()
    }
}
