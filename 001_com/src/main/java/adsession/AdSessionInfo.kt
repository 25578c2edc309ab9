/*
 * Records one ad position within a session: one log entry for each request and each show, with
 * running counts of filled requests and shows.
 */
package adsession

import admonitor.MonitorStrategy
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One ad position in a session: its requests (a show log each, filled or not), its shows and errors.
 */
class AdSessionInfo(
    val position: String,
    val extraPositions: List<String>,
    val freqConfig: AdFreqConfig,
    val monitorStrategy: MonitorStrategy,
) {
    /**
     * Request entries have index, count and total set to -1 and visible set to false. Show entries
     * take these values from the session.
     */
    class ShowLog(val index: Int, val timestamp: Long, val count: Int, val total: Int, val visible: Boolean)

    val showLogs = CopyOnWriteArrayList<ShowLog>()
    val errorLogs = CopyOnWriteArrayList<ErrorLog>()
    @Volatile var showCount = 0
        private set
    @Volatile var filledCount = 0
        private set

    /**
     * Every request is logged, filled or not. Only filled requests raise filledCount.
     */
    fun onAdRequest(isFilled: Boolean) {
        showLogs.add(ShowLog(-1, System.currentTimeMillis(), -1, -1, false))
        if (isFilled) filledCount++
    }

    /**
     * With a null session, the entry gets total -1 and visible false.
     */
    fun onAdShow(index: Int, count: Int, session: AdSession?) {
        val stats = session?.stats
        showCount++
        showLogs.add(ShowLog(index, System.currentTimeMillis(), count, stats?.total ?: -1, stats?.visible ?: false))
    }
}
