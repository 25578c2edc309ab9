package shuffle

import com.bytedance.rpc.callback.RpcInterceptor
import preload.PreloadManager
import seriescontrol.SeriesController

/** Preloads at every episode change, so an ad is ready wherever it falls. */
class PopSubManagerImpl(private val controller: SeriesController, private val preloadAd: () -> Unit) : PreloadManager {
    override fun onPageSelected(index: Int) = preloadAd()
}

/** Preloads only when the next episode carries an ad by the shuffled start position and gap. */
class ShuffleInsertPreloadManager(private val controller: SeriesController, private val preloadAd: () -> Unit) : PreloadManager {
    override fun onPageSelected(index: Int) {
        if (ChapterItemInfo.isAdPage(index + 1)) preloadAd()
    }
}

/** The mediation's RPC interceptor of the shuffle. */
class ShuffleRpcInterceptor : RpcInterceptor
