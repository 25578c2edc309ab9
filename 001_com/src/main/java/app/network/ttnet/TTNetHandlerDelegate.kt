/*
 * Routes every TTNetHandler callback except isTTNetEnable to a LazyTTNetHandler that holds this
 * delegate. The two objects point at each other: the delegate owns the lazy handler, and the lazy
 * handler passes the delegate to its superclass and to the Gecko service it creates.
 */
package app.network.ttnet

import com.ss.android.socialbase.downloader.exception.DownloadTTNetException
import com.ss.android.socialbase.downloader.network.IDownloadHttpService
import com.ss.android.socialbase.ttnet.TTNetHandler
import org.json.JSONArray
import org.json.JSONObject

class TTNetHandlerDelegate : TTNetHandler() {

    /**
     * Built while this object is still being constructed, with this passed in as the handler's
     * delegate.
     */
    val lazyHandler = LazyTTNetHandler(this)

    override fun enableTTNetLogger() {
        lazyHandler.enableTTNetLogger()
    }

    override fun getABTestInfo(): JSONArray? {
        return lazyHandler.getABTestInfo()
    }

    override fun getTTNetDownloadHttpService(): IDownloadHttpService {
        return lazyHandler.getTTNetDownloadHttpService()
    }

    /**
     * Answered here rather than forwarded, so TTNet is reported as enabled in every case.
     */
    override fun isTTNetEnable(): Boolean {
        return true
    }

    override fun saveABTestInfo() {
        lazyHandler.saveABTestInfo()
    }

    override fun getResponseCode(e: Throwable): Int {
        return lazyHandler.getResponseCode(e)
    }

    override fun mergeTNCConfig(config: JSONObject): JSONObject? {
        return lazyHandler.mergeTNCConfig(config)
    }

    override fun saveTNCConfig(tncConfig: String) {
        lazyHandler.saveTNCConfig(tncConfig)
    }

    override fun stopThrottle(urls: Array<String>) {
        lazyHandler.stopThrottle(urls)
    }

    override fun startThrottle(urls: Array<String>, speed: Long) {
        lazyHandler.startThrottle(urls, speed)
    }

    override fun translateTTNetException(e: Throwable, url: String): DownloadTTNetException {
        return lazyHandler.translateTTNetException(e, url)
    }
}
