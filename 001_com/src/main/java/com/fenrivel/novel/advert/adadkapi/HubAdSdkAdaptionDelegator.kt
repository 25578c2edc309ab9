/*
 * Forwards ad loads, cache queries and loop loading to whatever IHubAdSdkAdaption the service
 * manager returns at the moment of each call. The lookup is repeated on every access, so an
 * implementation registered later is picked up. While none is registered, each void call does
 * nothing and each query returns null or zero. Every ad-unit list handed to a load is copied with
 * toMutableList, so the implementation can change its copy without touching the caller's list.
 */
package com.fenrivel.novel.advert.adadkapi

import adbase.InitCallback
import adcallback.AdLoadCallback
import adinfo.AdInfoBase
import adinfo.BannerAd
import adinfo.InterstitialAd2
import adinfo.InterstitialPrepareCallback
import adinfo.NativeAdListener2
import adinfo.RewardAd
import adparams.BannerAdParams
import adparams.InterstitialAdParams
import adparams.NativeAdParams
import adparams.RewardAdParams
import adposition.AdPosition
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.network.response.Logger2
import com.bytedance.news.common.service.manager.ext.impl

/**
 * Entry to the ad mediation hub: hands each call to the registered IHubAdSdkAdaption (nothing happens while none
 * is registered).
 */
object HubAdSdkAdaptionDelegator {
    private const val TAG = "HubAdSdkAdaption"

    private val adaption: IHubAdSdkAdaption? get() = impl<IHubAdSdkAdaption>()

    /**
     * Written by init and read from other threads, hence volatile; it stays null until init runs,
     * and it is recorded even when no implementation is registered.
     */
    @Volatile
    var initLooper: Looper? = null
        private set

    fun init(context: Context, looper: Looper, config: InitCallback?) {
        initLooper = looper
        Logger2.i(TAG, "init on %s", looper)
        adaption?.init(context, looper, config)
    }

    fun preloadInterstitialAd(
        activity: Activity,
        position: AdPosition,
        positionIds: List<String>,
        timeoutSec: Long,
        maxTimeoutSec: Long,
        params: InterstitialAdParams,
        callback: AdLoadCallback<InterstitialAd2>?,
    ) {
        // This marks the caller's own params object as a preload before handing it on, so the
        // object stays marked if the caller reuses it.
        params.isPreload = true
        // Preloads pass zero as oneToMultiCount, the same as the default of loadInterstitialAd.
        adaption?.loadInterstitialAd(activity, position, positionIds.toMutableList(), timeoutSec, maxTimeoutSec, params, callback, 0)
    }

    fun preloadRewardAd(
        activity: Activity,
        position: AdPosition,
        positionIds: List<String>,
        timeoutSec: Long,
        params: RewardAdParams,
        callback: AdLoadCallback<RewardAd>?,
    ) {
        // The reward path takes its timeout in milliseconds as an Int, so 5 seconds becomes 5000;
        // toInt keeps only the low 32 bits of the product.
        adaption?.loadRewardAd(activity, position, positionIds.toMutableList(), (timeoutSec * 1000).toInt(), params, callback, 0)
    }

    // The short-drama loads: a timeout in seconds to load, and how long (seconds) a loaded ad stays cached.
    fun loadInterstitialAd(
        activity: Activity,
        position: AdPosition,
        adUnitIds: List<String>,
        showTimeoutInSec: Long,
        loadTimeoutInSec: Long,
        adParams: InterstitialAdParams,
        callback: AdLoadCallback<InterstitialAd2>?,
        oneToMultiCount: Int = 0,
    ) {
        adaption?.loadInterstitialAd(activity, position, adUnitIds.toMutableList(), showTimeoutInSec, loadTimeoutInSec, adParams, callback, oneToMultiCount)
    }

    fun loadInterstitialAdDirectly(
        activity: Activity,
        position: AdPosition,
        adUnitIds: List<String>,
        timeOutInSec: Long,
        adParams: InterstitialAdParams,
        callback: AdLoadCallback<InterstitialAd2>?,
    ) {
        adaption?.loadInterstitialAdDirectly(activity, position, adUnitIds.toMutableList(), timeOutInSec, adParams, callback)
    }

    fun prepareInterstitialAd(activity: Activity, position: AdPosition, adUnitIds: List<String>, listener: InterstitialPrepareCallback) {
        adaption?.prepareInterstitialAd(activity, position, adUnitIds.toMutableList(), listener)
    }

    fun loadNativeAd(
        activity: Activity,
        position: AdPosition,
        adUnitIds: List<String>,
        showTimeoutInSec: Long,
        loadTimeoutInSec: Long,
        adParams: NativeAdParams,
        callback: AdLoadCallback<NativeAdListener2>?,
    ) {
        adaption?.loadNativeAd(activity, position, adUnitIds.toMutableList(), showTimeoutInSec, loadTimeoutInSec, adParams, callback)
    }

    fun loadLockAd(
        position: AdPosition,
        activity: Activity,
        adUnitIds: List<String>,
        showTimeoutInSec: Long,
        adParams: RewardAdParams,
        callback: AdLoadCallback<RewardAd>?,
    ) {
        // Lock ads go through the reward path. The seconds timeout becomes milliseconds as in
        // preloadRewardAd, and position and activity swap places to match loadRewardAd's order.
        adaption?.loadRewardAd(activity, position, adUnitIds.toMutableList(), (showTimeoutInSec * 1000).toInt(), adParams, callback, 0)
    }

    fun loadBannerAd(activity: Activity, position: AdPosition, adUnitIds: List<String>, adParams: BannerAdParams, callback: AdLoadCallback<BannerAd>?) {
        adaption?.loadBannerAd(activity, position, adUnitIds.toMutableList(), adParams, callback, false)
    }

    /**
     * Unlike the loads, the cache queries pass the caller's list as it is.
     */
    fun getCacheAd(adUnitIds: List<String>): AdInfoBase? = adaption?.getCacheAd<AdInfoBase>(adUnitIds)

    fun getCacheSize(adUnitIds: List<String>): Int = adaption?.getCacheSize(adUnitIds) ?: 0

    /**
     * Gives zero when no implementation is registered, the value that
     * CloudAdInsert.CACHE_STATUS_INIT uses for nothing cached.
     */
    fun getCacheStatus(adUnitIds: List<String>): Int = adaption?.getCacheStatus(adUnitIds) ?: 0

    fun getCachedTime(adUnitIds: List<String>): Long = adaption?.getCachedTime(adUnitIds) ?: 0L

    fun startLoopLoadInsertAd(activity: Activity, adUnitIds: List<String>) {
        adaption?.startLoopLoadInsertAd(activity, adUnitIds.toMutableList())
    }

    fun stopLoopLoadInsertAd() {
        adaption?.stopLoopLoadInsertAd()
    }
}
