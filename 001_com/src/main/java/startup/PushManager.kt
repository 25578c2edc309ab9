package startup

import app.network.response.Logger2

/**
 * Starts the app's push channel, once a process.
 */
object PushManager {
    private const val TAG = "PushManager"

    @Volatile
    var isStarted = false
        private set

    @Synchronized
    fun start() {
        if (isStarted) return
        isStarted = true
        Logger2.i(TAG, "push started")
    }
}
