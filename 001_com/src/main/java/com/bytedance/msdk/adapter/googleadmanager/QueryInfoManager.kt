package com.bytedance.msdk.adapter.googleadmanager

import debug.AdDebugConfig
import logging.AdLogger
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.util.ToolUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import adformat.PopSubManagerImpl
import config.SdkConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Google Ad Manager Query Info Manager
 *
 * 1.
 * Provide queryInfo, and manage the timing of token loading and caching.
 *
 * 2.
 * Every CHECK_TIME milliseconds, the cached tokens are refreshed in the order of the configured query info types.
 */
object QueryInfoManager {

    // Interval in milliseconds between cache refreshes, overridden by token_refresh_time
    private var CHECK_TIME = 30 * 1000L
    private var CACHE_TOKEN_COUNT = 2
    private const val RetryIntervalTime = 5 * 1000L
    internal var TOTAL_RETRY_COUNT = 3
    internal var retryCount = AtomicInteger(0)
    internal var isInLoading: AtomicBoolean = AtomicBoolean(false)

    @Volatile
    private var isInit = false
    @Volatile
    private var hasStartCheck: Boolean = false

    private val timerHandler = Handler(ThreadHelper.getMSDKThreadLooper())
    private var interstitialQueryList = CopyOnWriteArrayList<String>()
    private var bannerQueryList = CopyOnWriteArrayList<String>()
    private var rewardQueryList = CopyOnWriteArrayList<String>()
    private var nativeAnyQueryList = CopyOnWriteArrayList<String>()
    private var bannerAdaptiveQueryList = CopyOnWriteArrayList<String>()
    internal var queryOrderList = CopyOnWriteArrayList<PopSubManagerImpl>()
    const val TAG = "_QueryInfoManager"

    fun removeFirstAndLoadNext() {
        try {
            // The head of queryOrderList is the entry that just finished or was skipped, so
            // removing it moves the queue forward. On an empty list removeFirst throws
            // NoSuchElementException, which the catch swallows.
            queryOrderList.removeFirst()
            queryOrderList.firstOrNull()?.let {
                loadQueryInfo(it)
            }
        } catch (e: Exception) {
            // The order list may already be empty
        }
    }

    private val checkQueryRunnable = Runnable {
        if (SdkConfig.isDebugMode()) {
            AdLogger.i(TAG, "The previous cached queryInfo expired, clear cache and load new queryInfo")
        }
        // Drops any entries still waiting from the previous cycle before the queue is rebuilt.
        queryOrderList.clear()
        //Get configured type list
        SdkConfig.queryInfoTypeSet().toList().let { queryInfoTypeList ->
            //Reset order list
            for (i in 0 until CACHE_TOKEN_COUNT) {
                for (formatInfo in queryInfoTypeList) {
                    queryOrderList.add(formatInfo)
                    // The first successful load of a type clears that type's old tokens and resets
                    // this flag. Its second copy then goes through the normal size check. With a
                    // count of 2, the list is at size 1 after the first load, so the second copy
                    // loads again.
                    formatInfo.isCacheRefreshNeeded = true
                }
            }
            queryOrderList.firstOrNull()?.run { loadQueryInfo(this) }
        }
        // Rescheduling also rereads the config, so changes to refresh time, retry count or cache
        // count take effect on the next cycle.
        startTimeCheckOnce()
    }

    /**
     * 开启定时任务检测 未查询的
     */
    private fun startTimeCheckOnce() {
        initConfigParams()
        hasStartCheck = true
        if (SdkConfig.isDebugMode()) {
            AdLogger.d(TAG, "startTimeCheckOnce, CHECK_TIME: $CHECK_TIME ms")
        }
        // Removes any pending check first, so at most one checkQueryRunnable is ever queued on
        // timerHandler.
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.postDelayed(checkQueryRunnable, CHECK_TIME)
    }

    /**
     * 获取bidding的token
     */
    private fun startFetchQueryInfo() {
        if (SdkConfig.isDebugMode()) {
            AdLogger.d(TAG, "initFetchQuery and start timeCheck")
        }
        //直接加载
        queryOrderList.clear()
        //Get configured type list
        SdkConfig.queryInfoTypeSet().toList().let { queryInfoTypeList ->
            //Reset order list
            for (i in 0 until CACHE_TOKEN_COUNT) {
                for (formatInfo in queryInfoTypeList) {
                    queryOrderList.add(formatInfo)
                    // Initial fill sets no refresh flag, so each entry loads only while its list
                    // is below CACHE_TOKEN_COUNT.
                    formatInfo.isCacheRefreshNeeded = false
                }
            }
            queryOrderList.firstOrNull()?.let {
                loadQueryInfo(it)
            }
            startTimeCheckOnce()
        }
    }

    /**
     * 初始化 token 刷新时间、重试次数、缓存数量等参数
     */
    private fun initConfigParams() {
        try {
            SdkConfig.tokenRefreshTime()?.let {
                var refreshTime = it.toLong()
                // A value between 60000 and 180000 ms is used as it is. Any other value falls back
                // to 150000 ms. The 30000 ms initial value remains only while tokenRefreshTime()
                // returns null. If parsing throws, the previous CHECK_TIME is kept.
                if (refreshTime in 60 * 1000..180 * 1000) {
                    CHECK_TIME = refreshTime
                } else {
                    CHECK_TIME = 150 * 1000L
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "token_refresh_time value is out of bounds, use the default value of sdk. CHECK_TIME: $CHECK_TIME")
                    }
                }
            }
            // 后台配置的token缓存时间不合理，默认为SDK配置----end-----
        } catch (e: Throwable) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.w(TAG, "initConfigParams() getTokenRefreshTime exception: ${e.message}")
            }
        }
        try {
            SdkConfig.tokenRetryCount()?.let {
                val retryNum = it.toInt()
                // Accepts 0 to 10 retries; anything else falls back to 3.
                if (retryNum in 0..10) {
                    TOTAL_RETRY_COUNT = retryNum
                } else {
                    TOTAL_RETRY_COUNT = 3
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "token_retry_cnt value is out of bounds, use the default value of sdk. TOTAL_RETRY_COUNT: $TOTAL_RETRY_COUNT")
                    }
                }
            }
        } catch (e: Throwable) {
            AdLogger.w(TAG, "initConfigParams() getTokenRetryCount exception: ${e.message}")
        }
        try {
            SdkConfig.tokenCacheCount()?.let {
                val cacheNum = it.toInt()
                // Accepts 0 to 10 tokens; anything else falls back to 1. With 0 the order queue is
                // built empty, and the size check at 245 always stops non-refresh loads.
                if (cacheNum in 0..10) {
                    CACHE_TOKEN_COUNT = cacheNum
                } else {
                    CACHE_TOKEN_COUNT = 1
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "token_cache_count value is out of bounds, use the default value of sdk. CACHE_TOKEN_COUNT: $CACHE_TOKEN_COUNT")
                    }
                }
            }
        } catch (e: Throwable) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.w(TAG, "initConfigParams() getTokenCacheCount exception: ${e.message}")
            }
        }
        if (SdkConfig.isDebugMode()) {
            AdLogger.i(TAG, "queryInfo initConfigParams, " + "CHECK_TIME: $CHECK_TIME ms, " + "TOTAL_RETRY_COUNT: $TOTAL_RETRY_COUNT, " + "CACHE_TOKEN_COUNT: $CACHE_TOKEN_COUNT")
        }
    }

    /**
     * Checked against the current config, so queued entries for a type that has since been removed
     * are dropped rather than loaded.
     */
    private fun isConfigured(formatInfo: PopSubManagerImpl): Boolean {
        return SdkConfig.queryInfoTypeSet().contains(formatInfo)
    }

    /**
     * 主要用于广告位初始化时，进行的初始化。
     */
    fun initFetchQuery(scene: String) {
        if (SdkConfig.isDebugMode()) {
            AdLogger.d("TTMediationSDK_QueryInfoManager", "initFetchQuery from= $scene")
        }
        if (isInit) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.d("TTMediationSDK_QueryInfoManager", "initFetchQuery already")
            }
            return
        }

        if (SdkConfig.isDebugMode()) {
            AdLogger.d("TTMediationSDK_QueryInfoManager", "prepare initFetchQuery  isMainThread=" + AdDebugConfig.isMainThread)
        }
        initConfigParams()
        isInLoading.set(false)
        // Set before the deferred fetch runs, so a second call made while the idle handler is
        // still waiting returns early.
        isInit = true
        if (AdDebugConfig.isMainThread) {
            // 主线程为了减少影响，延迟去执行时间比较长的方法
            val startTime = System.currentTimeMillis()
            // 当主线程闲下来时执行即可
            Looper.myQueue().addIdleHandler {
                if (SdkConfig.isDebugMode()) {
                    AdLogger.d("TTMediationSDK_QueryInfoManager", "idle real initFetchQuery cost=" + (System.currentTimeMillis() - startTime))
                }
                startFetchQueryInfo()
                false
            }
        } else {
            // 当前线程不是主线程
            startFetchQueryInfo()
        }
    }

    /**
     * 加载queryToken
     */
    fun loadQueryInfo(formatInfo: PopSubManagerImpl?) {
        if (null == formatInfo) {
            return
        }

        val adFormat = formatInfo.adFormat
        val isAdaptiveBanner = formatInfo.isAdaptiveBanner

        if (!isConfigured(formatInfo)) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.d(TAG, "The adFormat: ${adFormat.name}-isAdaptiveBanner: $isAdaptiveBanner is not configured in the settings, no queryInfo load for this type.")
            }

            removeFirstAndLoadNext()
            return
        }

        // A timed refresh skips the cache-full check, so a full but stale list is still reloaded.
        if (formatInfo.isCacheRefreshNeeded) {
            //强制刷新定时刷新的缓存，其他的判断是否需要拉取
        } else if (getQueryListSize(adFormat, isAdaptiveBanner) >= CACHE_TOKEN_COUNT) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.d(TAG, "The current adFormat: $adFormat has reached CACHE_TOKEN_COUNT, so no loading this time.......")
            }

            removeFirstAndLoadNext()
            return
        }

        // Only one generate call is in flight at a time. A skipped entry stays at the head of the
        // queue and is loaded when the running request calls removeFirstAndLoadNext.
        if (isInLoading.get()) {
            if (SdkConfig.isDebugMode()) {
                AdLogger.d(TAG, "There is another process is in loading, so no repeat loading this time.......")
            }
            return
        }
        isInLoading.set(true)

        if (SdkConfig.isDebugMode()) {
            AdLogger.d(TAG, "Start to load queryInfo......adFormat: ${adFormat.name}, isAdaptiveBanner: $isAdaptiveBanner")
        }

        val bundle = Bundle()
        // 标记 queryInfo 请求的来源类型
        bundle.putString("query_info_type", "requester_type_8")

        // The media aspect ratio extra is sent only for native requests.
        if (adFormat == AdFormat.NATIVE) {
            val mediaAspectRatio = formatInfo.nativeMediaAspectRatio
            bundle.putInt("gad_native_media_aspect_ratio", mediaAspectRatio)
        }

        val request = AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()
        //抽象出方法，递归调用generate获取token
        QueryInfo.generate(ToolUtils.getInternalContext(), adFormat, request, object : QueryInfoGenerationCallback() {
            override fun onSuccess(queryInfo: QueryInfo) {
                if (SdkConfig.isDebugMode()) {
                    AdLogger.d(TAG, "queryInfo onSuccess, adFormat: ${adFormat.name}, " + "queryInfo: ${queryInfo.query}")
                }

                isInLoading.set(false)

                //强制刷新定时刷新的缓存，其他的缓存过期不需要clear
                if (formatInfo.isCacheRefreshNeeded) {
                    // Old tokens are cleared only after a replacement arrives, so a failed refresh
                    // leaves the previous tokens available.
                    clearExpiredCache(adFormat, isAdaptiveBanner)
                    formatInfo.isCacheRefreshNeeded = false
                }

                // 添加到队列
                addToQueryList(formatInfo, queryInfo.query)
                // A success resets the shared retry budget for whichever entry loads next.
                retryCount.set(0)

                // 继续加载下一个
                removeFirstAndLoadNext()
            }

            override fun onFailure(error: String) {
                if (SdkConfig.isDebugMode()) {
                    AdLogger.w(TAG, "queryInfo onFailure, adFormat: ${adFormat.name}, " + "error: $error, ")
                }

                isInLoading.set(false)

                if (retryCount.get() < TOTAL_RETRY_COUNT) {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.d(TAG, "Current retry count: ${retryCount.toString()} < TOTAL_RETRY_COUNT $TOTAL_RETRY_COUNT, adFormat: ${adFormat.name}, will retry to load queryInfo after an interval of $RetryIntervalTime milliseconds....")
                    }

                    // The failed entry was not removed, so the retry reloads the same head after
                    // RetryIntervalTime. The counter is increased only after loadQueryInfo is
                    // called.
                    ThreadHelper.postDelayOnScheduled({
                        queryOrderList.firstOrNull()?.let {
                            loadQueryInfo(it)
                            retryCount.incrementAndGet()
                        }
                    }, RetryIntervalTime)
                } else {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "The total retry count are more than $TOTAL_RETRY_COUNT times, stop retry.")
                    }
                    // After the budget is spent the head entry stays queued. Loading resumes only
                    // when getBiddingToken or the timer calls loadQueryInfo again.
                    retryCount.set(0)
                }
            }
        })
    }

    /**
     * 获取BiddingToken
     */
    fun getBiddingToken(adFormatInfo: PopSubManagerImpl): String {
        val adFormat = adFormatInfo.adFormat
        // Returns an empty string when the matching list is empty or the format has no list.
        var token = ""
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                if (interstitialQueryList.isNotEmpty()) {
                    token = interstitialQueryList.removeAt(0)
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.d(TAG, "getBiddingToken() adFormat: ${adFormat.name}, " + " token: $token")
                    }
                } else {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "getBiddingToken() null, load queryInfo for next ad request, adFormat: ${adFormat.name}")
                    }
                }
            }
            AdFormat.REWARDED -> {
                if (rewardQueryList.isNotEmpty()) {
                    token = rewardQueryList.removeAt(0)
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.d(TAG, "getBiddingToken() adFormat: ${adFormat.name}, " + "token: $token")
                    }
                } else {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "getBiddingToken() null, load queryInfo for next ad request, adFormat: ${adFormat.name}")
                    }
                }
            }
            AdFormat.BANNER -> if (adFormatInfo.isAdaptiveBanner) {
                // banner自适应
                if (bannerAdaptiveQueryList.isNotEmpty()) {
                    token = bannerAdaptiveQueryList.removeAt(0)
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.d(TAG, "getBiddingToken() adFormat: ${adFormat.name}, " + "isAdaptiveBanner, token: $token")
                    }
                } else {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "getBiddingToken() null, load queryInfo for next ad request, adFormat: ${adFormat.name}, " + "isAdaptiveBanner}")
                    }
                }
            } else if (bannerQueryList.isNotEmpty()) {
                token = bannerQueryList.removeAt(0)
                if (SdkConfig.isDebugMode()) {
                    AdLogger.d(TAG, "getBiddingToken() adFormat: ${adFormat.name}, " + " token: $token")
                }
            } else if (SdkConfig.isDebugMode()) {
                AdLogger.w(TAG, "getBiddingToken() null, load queryInfo for next ad request, adFormat: ${adFormat.name}")
            }
            AdFormat.NATIVE -> {
                if (nativeAnyQueryList.isNotEmpty()) {
                    token = nativeAnyQueryList.removeAt(0)
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.d(TAG, "getBiddingToken() adFormat: ${adFormat.name}, " + "token: $token")
                    }
                } else {
                    if (SdkConfig.isDebugMode()) {
                        AdLogger.w(TAG, "getBiddingToken() null, load queryInfo for next ad request, adFormat: ${adFormat.name}")
                    }
                }
            }
            else -> {
            }
        }
        // Every token request, including one that returned nothing, queues its type at the tail
        // and starts the head. If a load is already running, the new entry waits its turn.
        queryOrderList.add(adFormatInfo)
        queryOrderList.firstOrNull()?.let { loadQueryInfo(it) }
        return token

    }

    /**
     * 获取queryInfo 列表大小
     */
    private fun getQueryListSize(adFormat: AdFormat, isAdaptiveBanner: Boolean): Int {
        // Formats without a list report size 0, so they never count as full.
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialQueryList.size
            AdFormat.REWARDED -> rewardQueryList.size
            AdFormat.BANNER -> if (isAdaptiveBanner) {
                bannerAdaptiveQueryList.size
            } else {
                bannerQueryList.size
            }
            AdFormat.NATIVE -> nativeAnyQueryList.size
            else -> 0
        }
    }

    /**
     * 添加 query 到 列表中
     */
    fun addToQueryList(adFormatInfo: PopSubManagerImpl, query: String) {
        val adFormat = adFormatInfo.adFormat
        when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialQueryList.add(0, query)
            AdFormat.REWARDED -> rewardQueryList.add(0, query)
            AdFormat.BANNER -> if (adFormatInfo.isAdaptiveBanner) {
                // adaptive banner
                bannerAdaptiveQueryList.add(0, query)
            } else {
                bannerQueryList.add(0, query)
            }
            AdFormat.NATIVE -> nativeAnyQueryList.add(0, query)
            else -> {
            }
        }
    }

    /**
     * 清楚过期缓存
     */
    fun clearExpiredCache(adFormat: AdFormat, isAdaptiveBanner: Boolean) {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialQueryList.clear()
            AdFormat.REWARDED -> rewardQueryList.clear()
            AdFormat.BANNER -> if (isAdaptiveBanner) {
                // adaptive banner
                bannerAdaptiveQueryList.clear()
            } else {
                bannerQueryList.clear()
            }
            AdFormat.NATIVE -> nativeAnyQueryList.clear()
            else -> {
            }
        }
        if (SdkConfig.isDebugMode()) {
            AdLogger.i(TAG, "Clear expired cache: ${adFormat.name}, isAdaptiveBanner: $isAdaptiveBanner")
        }
    }
}
