/*
 * Each assemble step copies its positions' unit ids and frequencies from the response into two
 * maps that the getters read, so a getter returns what the last step covering its position stored.
 * The steps can run in any order and more than once.
 */
package adconfig

import adbase.AdIdResult
import adposition.AdPosition
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.rpc.model.GetAdListV2Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Takes the ids and frequencies of the app's fixed ad positions out of the ad-list response, one group per
 * assemble step; a position that the response leaves out keeps what it had.
 */
class AdIdAssembler {
    /**
     * A response entry without ids stores an empty list rather than keeping the old one.
     */
    private val ids = ConcurrentHashMap<AdPosition, AdIdResult>()
    /**
     * Only positions whose entry carried a freq get one here; the rest keep an older value or stay
     * absent, so the freq getters can return null.
     */
    private val freqs = ConcurrentHashMap<AdPosition, AdFreqConfig>()

    /**
     * Base and Eight cover two positions each, the others one; TAB, SPLASH, REWARD, BANNER and
     * POPUP have no freq getter.
     */
    fun assembleBase(response: GetAdListV2Response) = take(response, AdPosition.DETAIL_AGE_DIALOG, AdPosition.READER_MIDDLE_AGE_DIALOG)
    fun assembleTwo(response: GetAdListV2Response) = take(response, AdPosition.FEED)
    fun assembleThree(response: GetAdListV2Response) = take(response, AdPosition.TAB)
    fun assembleFour(response: GetAdListV2Response) = take(response, AdPosition.SPLASH)
    fun assembleFive(response: GetAdListV2Response) = take(response, AdPosition.READER)
    fun assembleSix(response: GetAdListV2Response) = take(response, AdPosition.VIDEO)
    fun assembleSeven(response: GetAdListV2Response) = take(response, AdPosition.DRAW)
    fun assembleEight(response: GetAdListV2Response) = take(response, AdPosition.REWARD, AdPosition.OPEN)
    fun assembleNine(response: GetAdListV2Response) = take(response, AdPosition.BANNER)
    fun assembleTen(response: GetAdListV2Response) = take(response, AdPosition.POPUP)

    fun getDetailId() = id(AdPosition.DETAIL_AGE_DIALOG)
    fun getChapterId() = id(AdPosition.READER_MIDDLE_AGE_DIALOG)
    fun getFeedId() = id(AdPosition.FEED)
    fun getTabId() = id(AdPosition.TAB)
    fun getSplashId() = id(AdPosition.SPLASH)
    fun getReaderId() = id(AdPosition.READER)
    fun getVideoId() = id(AdPosition.VIDEO)
    fun getDrawId() = id(AdPosition.DRAW)
    fun getRewardId() = id(AdPosition.REWARD)
    fun getOpenId() = id(AdPosition.OPEN)
    fun getBannerId() = id(AdPosition.BANNER)
    fun getPopupId() = id(AdPosition.POPUP)

    fun getDetailFreq() = freqs[AdPosition.DETAIL_AGE_DIALOG]
    fun getChapterFreq() = freqs[AdPosition.READER_MIDDLE_AGE_DIALOG]
    fun getFeedFreq() = freqs[AdPosition.FEED]
    fun getReaderFreq() = freqs[AdPosition.READER]
    fun getVideoFreq() = freqs[AdPosition.VIDEO]
    fun getDrawFreq() = freqs[AdPosition.DRAW]
    fun getOpenFreq() = freqs[AdPosition.OPEN]

    /**
     * A position that no step has filled yet gives an empty list with code 0, not -1.
     */
    private fun id(position: AdPosition) = ids[position] ?: AdIdResult(emptyList())

    private fun take(response: GetAdListV2Response, vararg positions: AdPosition) {
        for (position in positions) {
            // The first entry whose position string matches wins; a missing adList or entry skips
            // the position.
            val info = response.adList?.firstOrNull { it.position == position.value } ?: continue
            ids[position] = AdIdResult(info.adUnitIds.orEmpty())
            info.freq?.let { freqs[position] = it.toConfig() }
        }
    }
}

/** The response's frequency as the dispatcher hands it out. */
internal fun GetAdListV2Response.AdFreqInfo.toConfig() =
    AdFreqConfig(enable, maxShowTimes, intervalSeconds, startPosition, pageGap, lockVersion ?: "", lockStep, lockCount)
