package shuffle

import adinfo.AdInfoBase
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import java.lang.ref.WeakReference
import kotlin.random.Random
import seriescontrol.SeriesController

/**
 * The shuffled interstitial state of the short-drama player: the episode of the first ad and the episodes between
 * two, drawn again at each reset around the insert config's values, unless the server handed its own.
 */
object ChapterItemInfo {
    @Volatile private var startPosition = 0
    @Volatile private var pageGap = 0
    @Volatile private var fromServer = false
    @Volatile private var shownCount = 0
    @Volatile var lastRequest: Triple<String?, String?, Int?>? = null
        private set

    private fun config() = impl<SeriesAdApi>()?.getInsertAdConfig()

    fun isStartPosition(): Boolean = shownCount == 0

    fun recordShow() {
        shownCount++
    }

    /** Draws the start position and gap again (between half and the whole of the config's) and starts over. */
    fun resetStartPosition() {
        shownCount = 0
        if (fromServer) return
        val config = config() ?: return
        startPosition = if (config.startPosition > 1) Random.nextInt(config.startPosition / 2 + 1, config.startPosition + 1) else config.startPosition
        pageGap = if (config.pageGap > 1) Random.nextInt(config.pageGap / 2 + 1, config.pageGap + 1) else config.pageGap
    }

    fun isFromServer(): Boolean = fromServer

    /** The server's start position and gap; they hold until the next reset draws none. */
    fun updateFromServer(start: Int, gap: Int) {
        startPosition = start
        pageGap = gap
        fromServer = true
    }

    fun getPageGap(): Int = if (pageGap > 0) pageGap else config()?.pageGap ?: 5

    fun getStartPosition(): Int = if (startPosition > 0) startPosition else config()?.startPosition ?: 15

    /** Keeps the episode that asked for the ad, for the server's shuffle. */
    fun shuffleRequest(ad: AdInfoBase, seriesId: String?, videoId: String?, videoIndex: Int?, controller: WeakReference<SeriesController?>?) {
        lastRequest = Triple(seriesId, videoId, videoIndex ?: controller?.get()?.currentIndex())
    }

    /** Whether the episode at [index] (counted from 1) carries an ad. */
    fun isAdPage(index: Int): Boolean {
        val start = getStartPosition()
        val gap = getPageGap()
        return index == start || (index > start && gap > 0 && (index - start) % gap == 0)
    }
}
