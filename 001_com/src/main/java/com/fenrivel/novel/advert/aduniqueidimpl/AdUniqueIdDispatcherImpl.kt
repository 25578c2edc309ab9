/*
 * Fetches ad ids and frequency settings for every ad position in one request and serves them per
 * position. init starts the SDK, issues the first fetch and registers a network listener that is
 * given this instance. A successful response is fed to AdIdAssembler and AdConfigFetcher. getAdId
 * and getAdFreqConfig read the positions they name from the assembler and all others from the
 * fetcher. Two observable flags track whether a fetch is in flight and whether the last one
 * succeeded.
 */
package com.fenrivel.novel.advert.aduniqueidimpl

import state.ObservableBooleans
import ioscheduler.IoScheduler
import common.HttpLogger
import common.NetworkMonitor
import android.content.Context
import com.bytedance.crash.Ensure
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdConfigAbSourceListFetcher
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.rpc.model.GetAdListV2Request
import com.fenrivel.novel.rpc.model.GetAdListV2Response
import com.fenrivel.novel.rpc.rpc.TradeService
import adbase.AdIdResult
import adbase.AdLogs
import adposition.AdPosition
import adconfig.AdConfigFetcher
import adconfig.AdIdAssembler
import adsdk.AdSdkInitializer

class AdUniqueIdDispatcherImpl : AdUniqueIdDispatcher {

    /**
     * Holds the data from the last successful response; a failed fetch leaves it as it was.
     */
    private val adIdAssemble = AdIdAssembler()

    /**
     * Set while a request is in flight so that a repeated call does not start a second one.
     */
    private val isLoading = ObservableBooleans.create(false)
    private val updateSuccess = ObservableBooleans.create(false)

    private val adConfigFetcher = AdConfigFetcher()

    override fun debugUpdateAdId() {
        updateAdId()
    }

    override fun isAdIdUpdateSuccess(): Boolean {
        return updateSuccess.get()
    }

    private val abSources: List<String>

    /**
     * Read once at construction. With no AdConfigAbSourceListFetcher implementation or a null
     * list, this is empty, and every request sends that empty list.
     */
    init {
        val fetcher = impl(
            AdConfigAbSourceListFetcher::class,
        )
        abSources = fetcher?.fetchAbSourceList().orEmpty()

    }

    /**
     * The SDK is set up before the first fetch, and the network listener is added after that fetch
     * has started.
     */
    override fun init(context: Context) {

        AdSdkInitializer.init(context)
        updateAdId()
        registerNetworkChangeListener()
    }

    private fun registerNetworkChangeListener() {
        NetworkMonitor.getInstance().addListener(NetworkChangeListener(this))
    }


    private fun updateAdId() {
        if (isLoading.get()) {
            HttpLogger.i(AdLogs.tag, "AdUniqueIdDispatcherImpl.updateAdId: loading return ")
            return
        }
        isLoading.set(true)

        HttpLogger.i(AdLogs.tag, "AdUniqueIdDispatcherImpl.updateAdId: new api ")
        val request = GetAdListV2Request()
        request.abSourceList = abSources
        // All AdPosition values go in one request, so one response covers every position.
        request.positions = AdPosition.values().map { it.value }
        TradeService.getAdListV2(request)
            .observeOn(IoScheduler.io())
            .subscribeOn(IoScheduler.io())
            .subscribe({
                HttpLogger.i(AdLogs.tag, "AdUniqueIdDispatcherImpl.updateAdId: 23 ")
                updateSuccess.set(true)
                isLoading.set(false)
                updateAdIdInfo(it)

            }, {
                // A failure clears the success flag but keeps earlier assembled data, so getAdId
                // keeps returning the previous ids.
                updateSuccess.set(false)
                isLoading.set(false)
            })

    }

    /**
     * A null response changes nothing. Each assemble step and then the config fetcher read the
     * same response, in this order.
     */
    private fun updateAdIdInfo(response: GetAdListV2Response?) {
        response?.let {
            HttpLogger.i(AdLogs.tag, "AdUniqueIdDispatcherImpl.updateAdIdInfo: 234 ")
            adIdAssemble.assembleBase(it)
            adIdAssemble.assembleTwo(it)
            adIdAssemble.assembleThree(it)
            adIdAssemble.assembleFour(it)
            adIdAssemble.assembleFive(it)
            adIdAssemble.assembleSix(it)
            adIdAssemble.assembleSeven(it)
            adIdAssemble.assembleEight(it)
            adIdAssemble.assembleNine(it)
            adIdAssemble.assembleTen(it)
            adConfigFetcher.updateConfig(it)
        }

    }

    /**
     * Positions listed here read from the assembler, while others such as TAB or SPLASH come from
     * adConfigFetcher. Example: FEED with a config whose isEnabled() is false returns null. Any
     * throwable also returns null after being reported through Ensure.
     */
    override fun getAdFreqConfig(position: AdPosition): AdFreqConfig? {
        try {
            HttpLogger.i(
                AdLogs.tag,
                "AdUniqueIdDispatcherImpl check id and freq .getAdFreqConfig: ENTER position=$position "
            )
            val config: AdFreqConfig? = when (position) {
                AdPosition.DETAIL_AGE_DIALOG -> adIdAssemble.getDetailFreq()
                AdPosition.READER_MIDDLE_AGE_DIALOG -> adIdAssemble.getChapterFreq()
                AdPosition.FEED -> adIdAssemble.getFeedFreq()
                AdPosition.READER -> adIdAssemble.getReaderFreq()
                AdPosition.VIDEO -> adIdAssemble.getVideoFreq()
                AdPosition.DRAW -> adIdAssemble.getDrawFreq()
                AdPosition.OPEN -> adIdAssemble.getOpenFreq()
                else -> {
                    HttpLogger.warn(
                        AdLogs.tag,
                        "AdUniqueIdDispatcherImpl.getAdFreqConfig: AdPosition has no handle, use adConfigFetcher "
                    )
                    adConfigFetcher.getFreqConfig(position)
                }
            }
            HttpLogger.i(
                AdLogs.tag,
                "AdUniqueIdDispatcherImpl check id and freq.getAdFreqConfig: position=$position  config=$config"
            )
            return config?.takeIf { it.isEnabled() }
        } catch (throwable: Throwable) {
            HttpLogger.e(AdLogs.tag, "getAdFreqConfig: ", throwable)
            Ensure.ensureNotReachHere(throwable)
            return null
        }
    }


    /**
     * TAB, SPLASH, REWARD, BANNER and POPUP get ids from the assembler here, although
     * getAdFreqConfig sends them to adConfigFetcher; unlisted positions fall back to
     * adConfigFetcher.
     */
    override fun getAdId(position: AdPosition): AdIdResult {

        try {
            HttpLogger.i(
                AdLogs.tag,
                "AdUniqueIdDispatcherImpl check id and freq.getAdId: ENTER  position=$position updateSuccess=${updateSuccess.get()} loading=${isLoading.get()}"
            )
            HttpLogger.i(AdLogs.tag, "AdUniqueIdDispatcherImpl check id and freq.getAdId: new api ")
            val entity = when (position) {
                AdPosition.DETAIL_AGE_DIALOG -> adIdAssemble.getDetailId()
                AdPosition.READER_MIDDLE_AGE_DIALOG -> adIdAssemble.getChapterId()
                AdPosition.FEED -> adIdAssemble.getFeedId()
                AdPosition.TAB -> adIdAssemble.getTabId()
                AdPosition.SPLASH -> adIdAssemble.getSplashId()
                AdPosition.READER -> adIdAssemble.getReaderId()
                AdPosition.VIDEO -> adIdAssemble.getVideoId()
                AdPosition.DRAW -> adIdAssemble.getDrawId()
                AdPosition.REWARD -> adIdAssemble.getRewardId()
                AdPosition.OPEN -> adIdAssemble.getOpenId()
                AdPosition.BANNER -> adIdAssemble.getBannerId()
                AdPosition.POPUP -> adIdAssemble.getPopupId()
                else -> {
                    HttpLogger.warn(
                        AdLogs.tag,
                        "AdUniqueIdDispatcherImpl.getAdId: AdPosition has no handle, use adConfigFetcher "
                    )
                    adConfigFetcher.getAdId(position)
                }
            }
            HttpLogger.i(
                AdLogs.tag,
                "AdUniqueIdDispatcherImpl check id and freq.getAdId: position=$position entity=$entity "
            )
            return entity
        } catch (throwable: Throwable) {
            HttpLogger.e(AdLogs.tag, "getAdId: 46 ", throwable)
            Ensure.ensureNotReachHere(throwable)
        }

        // Reached only after a throwable: the result has an empty id list and -1.
        return AdIdResult(arrayListOf(), -1)
    }


}
