/*
 * Creates the download HTTP service, a GeckoAcceptEncodingService over the given delegate, on
 * first request and returns that same instance afterwards.
 */
package app.network.ttnet

import com.ss.android.socialbase.downloader.network.IDownloadHttpService
import com.ss.android.socialbase.ttnet.TTNetHandlerImpl

class LazyTTNetHandler(val ttNetHandler2: TTNetHandlerDelegate) : TTNetHandlerImpl(ttNetHandler2) {

    @Volatile
    var downloadHttpService: IDownloadHttpService? = null

    override fun getTTNetDownloadHttpService(): IDownloadHttpService {
        if (downloadHttpService == null) {
            // The lock is held on the class object. The second null check inside it keeps two
            // racing threads from building two services.
            synchronized(LazyTTNetHandler::class.java) {
                if (downloadHttpService == null) {
                    downloadHttpService = GeckoAcceptEncodingService(ttNetHandler2)
                }
            }
        }
        return downloadHttpService!!
    }
}
