/*
 * Wraps an ad SDK behind IHubAdSdkAdaption. One AdStateMachine is created on the first init call
 * and reports SDK status. Each load request checks for an empty ad unit id list, then hands the
 * work to a task object started on the main looper. Cached ads are read and removed through
 * AdCache.instance by ad unit id, with the getters walking the id list in the given order. The
 * direct interstitial path registers a DirectLoadInitCallback through init, and
 * loadInterstitialAdDirectlyInternal requests one id per call, chosen by its index.
 */
package com.fenrivel.novel.advert.adadkimpl

import app.network.response.Logger2

import adinfo.AdInfoBase
import adinfo.BannerAd
import adinfo.InterstitialAd2
import adinfo.InterstitialPrepareCallback
import adinfo.NativeAdListener2
import adinfo.RewardAd

import adcallback.AdLoadCallback

import adtask.AdLoadTask
import adtask.BannerLoadTask
import adtask.InterstitialLoadTask
import adtask.LoopLoadManager
import adtask.NativeLoadTask
import adtask.RewardLoadTask

import adloader.AdLoader
import adloader.AdRequestOptions

import adwrapper.RewardedInterstitialAdWrapper

import adparams.BannerAdParams
import adparams.InterstitialAdParams
import adparams.NativeAdParams
import adparams.RewardAdParams
import adparams.RewardedInterstitialParams

import adsettings.PersonalAdsManager

import adsdk.AdStateMachine
import adsdk.PersonalAdsConsent

import adbase.AdLoadError
import adbase.AdSdkStatus
import adbase.InitCallback

import adcache.AdCache

import logging.AdLogger
import adreport.AdReporter
import admonitor.LoadTracker

import adposition.AdPosition

import android.app.Activity
import android.content.Context
import android.os.Looper

import com.bytedance.crash.Ensure
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.ssconfig.settings.AdSdkConfigV335Model
import com.fenrivel.novel.ssconfig.settings.v512.LockChapterPreloadTimeoutAbV512Model

class HubAdSdkAdaptionImpl : IHubAdSdkAdaption {
    private var stateMachine:  AdStateMachine? = null

    override fun init(applicationContext: Context?, looper: Looper, noUseNormalInitCallback: InitCallback?) {
        // The lock stops two concurrent init calls from each building and starting a state
        // machine, so at most one is ever created.
        synchronized(this) {
            if (null == stateMachine) {
                Logger2.info("HUBAD-SDK", "HubSdkAdapationImpl init ")
                stateMachine = AdStateMachine(looper, applicationContext)
                stateMachine!!.start()
            }
            // The callback is added on every call, including calls made after the machine already
            // exists. The !! holds because the branch above assigns the field under the same lock.
            noUseNormalInitCallback?.let {
                stateMachine!!.addCallback(it)
            }
        }
    }

    override fun getSdkVersion(): String {
        return PAGMediationAdSdk.getSdkVersion()
    }

    /**
     * Locks the same monitor as init, so the status is read either before or after a machine is
     * assigned, never during assignment.
     */
    @Synchronized
    override fun getSdkStatus(): AdSdkStatus {
        stateMachine?.let {
            return it.status()
        }

        Logger2.info("HUBAD-SDK", "HubSdkAdaptationImpl.getSdkStatus: stateMachine is no launch ")
        return AdSdkStatus.UNKNOW
    }

    /**
     * Reads the enable flag from AdSdkConfigV335Model on every call, with no local caching.
     */
    override fun isEnable(): Boolean {
        AdSdkConfigV335Model.get().let {
            Logger2.info("HUBAD-SDK", "HubAdaptationImpl.isEnable: it.enable=${it.isEnable} ")
            return it.isEnable
        }
    }

    override fun enablePersonalAds(enable: Boolean) {
        PersonalAdsManager.setPersonalAds(PersonalAdsConsent(enable))
    }

    /**
     * Locks on this, so only one synchronized load or init runs at a time. The load itself runs
     * later in the task, outside the lock.
     */
    @Synchronized
    override fun loadInterstitialAd(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        timeoutMs: Long,
        cacheExpiredTimeoutMs: Long,
        request: InterstitialAdParams,
        loadListener: AdLoadCallback<InterstitialAd2>?,
        cacheMissStrategy: Int
    ) {
        try {
            // An empty id list goes to the listener as error code -1 and to AdLogger with -2, and
            // no task is started.
            if (adUnitIds.size <= 0) {
                loadListener?.onError(AdLoadError(-1, "id is empty", null))
                AdLogger.instance.log("HUBAD-SDK", "loadInterstitialAd position:${position.value}", -2)
                return
            }

            // The task always gets the main looper, whatever thread the caller is on.
            InterstitialLoadTask(
                context,
                Looper.getMainLooper(),
                position,
                adUnitIds,
                timeoutMs,
                cacheExpiredTimeoutMs,
                request,
                loadListener,
                cacheMissStrategy = cacheMissStrategy
            ).start()
        } catch (e: Exception) {
            // Any exception from building or starting the task goes to Ensure and the log, then to
            // the listener as code -1. The caller gets onError instead of a thrown exception.
            Ensure.ensureNotReachHere(e, "loadInterstitialAd")
            Logger2.error("HUBAD-SDK", "HubAdSdkAdaptionImpl.loadInterstitialAd failed: $e")
            loadListener?.onError(AdLoadError(-1, e.message ?: "", null))
        }
    }

    override fun loadInterstitialAdDirectly(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        timeoutSeconds: Long,
        request: InterstitialAdParams,
        loadListener: AdLoadCallback<InterstitialAd2>?
    ) {
        try {
            if (adUnitIds.isEmpty()) {
                Logger2.warn(
                    "HUBAD-SDK",
                    "[v530_refill] loadInterstitialAdDirectly skip: adUnitIds empty position=${position.value}",
                )
                loadListener?.onError(AdLoadError(-1, "id is empty", null))
                AdLogger.instance.log("HUBAD-SDK", "loadInterstitialAdDirectly position:${position.value}", -2)
                return
            }

            Logger2.info(
                "HUBAD-SDK",
                "[v530_refill] loadInterstitialAdDirectly start: position=${position.value} adUnitIds=${adUnitIds.joinToString()} requestTimeoutSec=$timeoutSeconds isPreload=${request.isPreload} minPriceValueMicros=${request.minPriceValueMicros} requestAdCnt=${request.requestAdCount}",
            )
            // onStart fires only after the empty-id check passes, so an empty list produces
            // onError without a preceding onStart.
            loadListener?.onStart()

            // Routes through init, so an existing state machine is reused and only gains this
            // callback. The callback carries this adapter, the activity and the ids for the load
            // that follows SDK initialisation.
            init(context, Looper.getMainLooper(), DirectLoadInitCallback("v530_refill", position, loadListener, timeoutSeconds, request, this, context, adUnitIds))
        } catch (e: Exception) {
            Ensure.ensureNotReachHere(e, "loadInterstitialAdDirectly")
            Logger2.error("HUBAD-SDK", "[v530_refill] HubAdSdkAdaptionImpl.loadInterstitialAdDirectly failed: $e")
            loadListener?.onError(AdLoadError(-1, e.message ?: "", null))
        }
    }

    @Synchronized
    override fun loadNativeAd(
        context: Context,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        timeoutMs: Long,
        cacheExpiredTimeoutMs: Long,
        request: NativeAdParams,
        loadListener: AdLoadCallback<NativeAdListener2>?
    ) {
        try {
            if (adUnitIds.size <= 0) {
                loadListener?.onError(AdLoadError(-1, "id is empty", null))
                AdLogger.instance.log("HUBAD-SDK", "loadNativeAd position:${position.value}", -2)
                return
            }

            NativeLoadTask(
                context,
                Looper.getMainLooper(),
                position,
                adUnitIds,
                timeoutMs,
                cacheExpiredTimeoutMs,
                request,
                loadListener,
            ).start()
        } catch (e: Exception) {
            Ensure.ensureNotReachHere(e, "loadNativeAd")
            Logger2.error("HUBAD-SDK", "HubAdSdkAdaptionImpl.loadNativeAd failed: $e")
            loadListener?.onError(AdLoadError(-1, e.message ?: "", null))
        }
    }

    /**
     * Unlike the interstitial and native paths, this method is not synchronized. It catches every
     * Throwable and does not report to Ensure.
     */
    override fun loadRewardAd(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        timeoutMs: Int,
        request: RewardAdParams,
        loadListener: AdLoadCallback<RewardAd>?,
        cacheMissStrategy: Int,
    ) {
        Logger2.debug("AD-SDK", "HubAdSdkAdaptionImpl.loadRewardAd: position=$position  adUnitIds=$adUnitIds timeOutMs=$timeoutMs")
        try {
            if (adUnitIds.size <= 0) {
                loadListener?.onError(AdLoadError(-1, "id is empty", null))
                AdLogger.instance.log("HUBAD-SDK", "loadRewardAd position:${position.value}", -2)
                return
            }
            RewardLoadTask(
                context,
                Looper.getMainLooper(),
                position,
                adUnitIds,
                timeoutMs,
                request,
                loadListener,
                cacheMissStrategy = cacheMissStrategy,
            ).start()
        } catch (t: Throwable) {
            Logger2.error("AD-SDK", "HubAdSdkAdaptionImpl.loadRewardAd: 150 ", t)
            loadListener?.onError(AdLoadError(-1, t.message ?: "", null))
        }
    }

    override fun loadRewardAdForUg(
        context: Activity,
        position: String,
        adType: String,
        timeoutMs: Long,
        adUnitIds: MutableList<String>,
        loadTimeoutMs: Int,
        request: RewardAdParams,
        loadListener: AdLoadCallback<RewardAd>?,
    ) {
        Logger2.debug("AD-SDK", "HubAdSdkAdaptionImpl.loadRewardAdForUg: position=$position  adUnitIds=$adUnitIds timeOutMs=$loadTimeoutMs")
        try {
            // The empty-list error uses the message "Unknown ad position" and writes nothing to
            // AdLogger.
            if (adUnitIds.size <= 0) {
                loadListener?.onError(AdLoadError(-1, "Unknown ad position", null))
                return
            }
            // The AdPosition is fixed to UG_COMMON_REWARD_AD. The caller's position string is
            // passed as the task's last argument, and adType and timeoutMs are not used here.
            RewardLoadTask(
                context,
                Looper.getMainLooper(),
                AdPosition.UG_COMMON_REWARD_AD,
                adUnitIds,
                loadTimeoutMs,
                request,
                loadListener,
                position,
            ).start()
        } catch (t: Throwable) {
            Logger2.error("AD-SDK", "HubAdSdkAdaptionImpl.loadRewardAdForUg: 150 ", t)
        }
    }

    override fun loadRewardedInterstitialAd(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        timeoutMs: Long,
        request: RewardedInterstitialParams,
        loadListener: AdLoadCallback<RewardAd>?,
        cacheMissStrategy: Int,
    ) {
        // There is no empty-id check and no try here. Cache expiry is fixed at 120, and the
        // RewardAd listener is wrapped in RewardedInterstitialLoadCallback so the interstitial
        // task can report to it.
        InterstitialLoadTask(
            context,
            Looper.getMainLooper(),
            position,
            adUnitIds,
            loadTimeoutSeconds = timeoutMs,
            cacheExpiredTimeoutSeconds = 120L,
            request,
            RewardedInterstitialLoadCallback(loadListener, request, position),
            cacheMissStrategy = cacheMissStrategy
        ).start()
    }

    override fun stopLoopLoadInsertAd() {
        LoopLoadManager.instance.stop()
    }

    override fun startLoopLoadInsertAd(context: Activity, adUnitIds: MutableList<String>) {
        LoopLoadManager.instance.start(context, adUnitIds)
    }

    override fun getRewardedInterstitialAd(
        adUnitIds: List<String>,
        request: RewardedInterstitialParams
    ): RewardAd? {
        // Takes the first cached ad found across the ids and wraps it with that ad's own position,
        // unit id and SDK name. The result is null when no id has a cached ad.
        val ad = getCacheAd<InterstitialAd2>(adUnitIds) ?: return null
        return RewardedInterstitialAdWrapper(ad, request, ad.position, ad.adUnitId, ad.sdkName)
    }

    override fun <T : AdInfoBase?> getCacheAd(adUnitIds: List<String>): T? {
        for (id in adUnitIds) {
            // Because T is erased, the as? cast checks only against AdInfoBase. The first non-null
            // cached ad is returned whatever its concrete subtype.
            val ad: T? = AdCache.instance.getAd(id) as? T
            if (null != ad) {
                return ad
            }
        }
        return null
    }

    override fun <T : AdInfoBase?> getCacheAd(adUnitIds: List<String>, maxCount: Int): List<T?>? {
        val cache: MutableList<T?> = ArrayList()
        // leftCount is the remaining budget across ids. For example, with maxCount 3, if the first
        // id yields 2 ads the second is asked for 1, and if that yields 1 the remaining ids are
        // skipped. A maxCount of 0 or less returns an empty list, and the result is never null.
        var leftCount = maxCount
        for (id in adUnitIds) {
            if (leftCount > 0) {
                val gAds: List<T?>? = AdCache.instance.getAds(id, leftCount) as? List<T?>
                if (gAds != null) {
                    cache.addAll(gAds)
                    leftCount -= gAds.size
                }
            }
        }
        return cache
    }

    override fun getCacheSize(adUnitIds: List<String?>): Int {
        return AdCache.instance.size(adUnitIds)
    }

    override fun getCachedTime(adUnitIds: List<String?>): Long {
        // Each pass overwrites the value, so the result is the cached time of the last id in the
        // list, or 0 for an empty list.
        var cachedTime: Long = 0
        for (id in adUnitIds) {
            cachedTime = AdCache.instance.cachedTime(id)
        }
        return cachedTime
    }

    override fun getNewestCreateTime(adUnitIds: List<String?>): Long {
        return AdCache.instance.newestCreateTime(adUnitIds)
    }

    override fun isLoading(position: AdPosition): Boolean {
        // Loading state is looked up by the position's reportPosition, so positions that share a
        // reportPosition share one loading flag.
        return AdLoadTask.isLoading(position.reportPosition)
    }

    override fun getCacheStatus(adUnitIds: List<String?>): Int {
        // Like getCachedTime, the loop keeps only the last id's status, and an empty list yields
        // 0.
        var status = 0
        for (id in adUnitIds) {
            status = AdCache.instance.statusOf(id)
        }
        return status
    }

    override fun removeCacheAd(adUnitIds: List<String?>) {
        for (id in adUnitIds) {
            AdCache.instance.remove(id)
        }
    }

    /**
     * Removes one specific ad instance under its unit id, unlike the list overload, which clears
     * each listed id.
     */
    override fun removeCacheAd(adUnitId: String, ad: AdInfoBase) {
        AdCache.instance.remove(adUnitId, ad)
    }

    override fun prepareInterstitialAd(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        listener: InterstitialPrepareCallback
    ) {
        try {
            Logger2.debug("HUBAD-SDK", "[SBPlaceholder] prepareInterstitialAd: position=${position.reportPosition} adUnitIds=${adUnitIds.joinToString()}")
            if (adUnitIds.isEmpty()) {
                Logger2.warn("HUBAD-SDK", "[SBPlaceholder] prepareInterstitialAd: id empty")
                listener.onError(-1, "id is empty")
                return
            }

            // Builds a task with zero timeouts, default InterstitialAdParams, no load listener and
            // cacheMissStrategy 1. It calls prepare instead of start, so results reach only the
            // prepare listener.
            InterstitialLoadTask(
                context = context,
                looper = Looper.getMainLooper(),
                adPosition = position,
                adUnitIds = adUnitIds,
                loadTimeoutSeconds = 0L,
                cacheExpiredTimeoutSeconds = 0L,
                requestOptions = InterstitialAdParams(),
                loadListener = null,
                cacheMissStrategy = 1,
            ).prepare(listener)
        } catch (e: Exception) {
            Ensure.ensureNotReachHere(e, "prepareInterstitialAd")
            Logger2.error("HUBAD-SDK", "HubAdSdkAdaptionImpl.prepareInterstitialAd failed: $e")
            // Exceptions are reported to Ensure and the log, then to the listener as -1 with the
            // exception message, or an empty string if there is none.
            listener.onError(-1, e.message ?: "")
        }
    }

    override fun loadBannerAd(
        context: Activity,
        position: AdPosition,
        adUnitIds: MutableList<String>,
        request: BannerAdParams,
        listener: AdLoadCallback<BannerAd>?,
        preLoad: Boolean,
    ) {
        // There is no empty-id check, no try and no looper argument here. preLoad is passed
        // through as isPreLoad.
        BannerLoadTask(
            context = context,
            adPosition = position,
            adUnitIds = adUnitIds,
            requestOptions = request,
            loadListener = listener,
            isPreLoad = preLoad
        ).start()
    }

    // Loads adUnitIds[index]; once no id is left, reports lastError or a default error.
    internal fun loadInterstitialAdDirectlyInternal(
        activity: Activity,
        adPosition: AdPosition,
        adUnitIds: List<String>,
        timeoutSeconds: Long,
        requestOptions: InterstitialAdParams,
        loadListener: AdLoadCallback<InterstitialAd2>?,
        tracker: LoadTracker,
        logTag: String,
        index: Int = 0,
        lastError: AdLoadError? = null,
    ) {
        // getOrNull plus orEmpty turn both an index past the end and a blank id into the end case.
        // For example, ids [a, b] with index 2 gives "", so the listener receives lastError.
        val adUnitId = adUnitIds.getOrNull(index).orEmpty()
        if (adUnitId.isEmpty()) {
            Logger2.warn(
                "HUBAD-SDK",
                "[$logTag] direct load end without ad: index=$index lastErrorCode=${lastError?.code} lastErrorMsg=${lastError?.message}",
            )
            // lastError is the error the caller passed in, and when it is null the default code -1
            // error is sent instead.
            loadListener?.onError(lastError ?: AdLoadError(-1, "Unknown ad position", null))
            return
        }

        val requestAdOptions = AdRequestOptions().apply {
            setPriority(requestOptions.priority)
            setRequestCount(requestOptions.requestAdCount)
            // A timeout is set only when the params enable it or the
            // LockChapterPreloadTimeoutAbV512 flag is on. Otherwise AdRequestOptions keeps its
            // default. timeoutSeconds is converted to milliseconds, so 5 becomes 5000.
            if (requestOptions.isTimeoutEnabled || LockChapterPreloadTimeoutAbV512Model.get().isEnabled) {
                setTimeoutMs(1000L * timeoutSeconds)
            }
            requestOptions.extras?.let { setExtras(it) }
        }
        Logger2.info(
            "HUBAD-SDK",
            "[$logTag] direct load start: position=${adPosition.value} adUnitId=$adUnitId index=$index/${adUnitIds.lastIndex} tag=$logTag",
        )
        // The id is tracked before the request is reported and sent, so the tracker already holds
        // it when the load starts.
        tracker.track(adUnitId)
        AdReporter.instance.reportAdRequest("interstitial_ads", adPosition.reportPosition, adUnitId)
        // DirectLoadCallback receives this call's index, tag and tracker along with the listener,
        // so it knows which id in the list produced the result. The raw loadListener is also
        // passed to AdLoader as listener.
        AdLoader.load(
            activity,
            adUnitId,
            requestAdOptions,
            DirectLoadCallback(
                logTag = logTag,
                adUnitId = adUnitId,
                index = index,
                tracker = tracker,
                loadListener = loadListener,
                requestOptions = requestOptions,
                adPosition = adPosition,
            ),
            position = adPosition,
            listener = loadListener,
        )
    }
}
