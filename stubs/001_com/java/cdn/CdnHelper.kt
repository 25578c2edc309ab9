// Stand-in for the maker's CDN image SDK, which keeps the list of images to preload: it only logs here.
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
