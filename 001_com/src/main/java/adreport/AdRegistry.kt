package adreport

import java.util.concurrent.ConcurrentHashMap

/**
 * What the shows at each position have been so far, added to the next show's event: how many ads have
 * shown there (ad_show_times), and the last show's type, rank and chapter index.
 */
object AdRegistry {
    private class PositionState {
        var showTimes = 0
        var lastAdType: String? = null
        var lastRank = -1
        var lastChapterIndex = -1
        var requests = 0
        var successes = 0
    }

    private val states = ConcurrentHashMap<String, PositionState>()

    private fun state(position: String) = states.getOrPut(position) { PositionState() }

    /** The params of the show now being reported: this show's count included. */
    @Synchronized
    fun getShowParams(position: String): Map<String, Any?> {
        val state = states[position]
        return mapOf(
            "ad_show_times" to (state?.showTimes ?: 0) + 1,
            "last_ad_type" to state?.lastAdType,
            "last_ad_rank" to (state?.lastRank ?: -1),
            "last_ad_pos" to (state?.lastChapterIndex ?: -1),
        )
    }

    @Synchronized
    fun onAdShow(position: String, adType: String, rank: Int, chapterIndex: Int) {
        state(position).apply {
            showTimes++
            lastAdType = adType
            lastRank = rank
            lastChapterIndex = chapterIndex
        }
    }

    @Synchronized
    fun onAdRequestResult(position: String, adType: String, isPreload: Boolean, success: Boolean) {
        state(position).apply {
            requests++
            if (success) successes++
        }
    }
}
