package cdn

import app.network.response.Logger2

/**
 * The CDN images that the app shows: preload asks for them once a process.
 */
object CdnHelper {
    @Volatile
    var isPreloaded = false
        private set

    @Synchronized
    fun preload() {
        if (isPreloaded) return
        isPreloaded = true
        Logger2.i("CdnHelper", "preload")
    }
}
